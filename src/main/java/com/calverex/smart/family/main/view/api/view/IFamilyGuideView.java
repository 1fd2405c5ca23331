package com.calverex.smart.family.main.view.api.view;

/**
 * Prompts shown on the family guide screen.
 */
public interface IFamilyGuideView {

    /**
     * Show back to main page tips
     */
    void showExitText(String exitText);

    /**
     * Show skip tips
     */
    void showSkipTip();
}
