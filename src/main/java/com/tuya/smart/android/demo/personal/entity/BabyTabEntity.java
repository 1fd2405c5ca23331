/*
 * Has getters only and no constructor or setters, so its values come solely from the JSON it is
 * parsed from. Each instance pairs one tab title with its list of article entries.
 */
package com.tuya.smart.android.demo.personal.entity;

import java.util.List;

/**
 * One tab of a childcare growth stage (parsed from the "BringUp_N" JSON arrays): its title and the
 * articles listed under it, each with a title and the address of its page.
 */
public class BabyTabEntity {
    private String tab;
    private List<DetailsDTO> details;

    public String getTab() {
        return tab;
    }

    public List<DetailsDTO> getDetails() {
        return details;
    }

    /**
     * One article entry of a tab.
     */
    public static class DetailsDTO {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
