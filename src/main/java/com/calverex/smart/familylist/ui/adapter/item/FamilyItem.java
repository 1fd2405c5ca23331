/*
 * Row model for a family in the list popup. It carries the home id, the title to show, the
 * invitation's deal status and the inviter's name, and a flag for the currently chosen family.
 */
package com.calverex.smart.familylist.ui.adapter.item;

/**
 * A family row of the family list popup: the family, whether it is the current one, and the
 * state of an invitation to it.
 */
public class FamilyItem implements IHomeFuncItem {
    private long id;
    private String title;
    /**
     * Stored as the raw int it was given; this class attaches no meaning to its values.
     */
    private int dealStatus;
    private String inviteName;
    /**
     * Only a flag: setting it on one item does not clear it on the others, so the list's owner
     * keeps a single item chosen.
     */
    private boolean choosed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
