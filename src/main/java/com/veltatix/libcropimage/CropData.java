/*
 * Holds one crop ratio label, such as "3:4", with its selected flag. The ratio is fixed at
 * construction, while the adapter's caller can toggle selection.
 */
package com.veltatix.libcropimage;

/**
 * AdapterData
 */
public class CropData {
    private boolean isSelected;
    private String mRatio;

    public CropData(String ratio, boolean selected) {
        this.mRatio = ratio;
        this.isSelected = selected;
    }

    public String getRatio() {
        return mRatio;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
