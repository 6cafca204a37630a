/*
 * Holds the localized option lists shown in the settings comboboxes, one list per enum constant.
 * Each constant's labels are looked up once, when the enum class is initialized, and the settings
 * pages map a combobox index to a stored setting value by adding 1. The two APP_ constants copy an
 * earlier list and put an automatic entry first. That works only because enum constants are built
 * in declaration order. The exact-or-approximate list is chosen by product configuration at that
 * same moment.
 */
package com.ti.et.phoenix.settings;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

/**
 * The values that Settings can have.
 */
public enum SettingValue {
    EXPONENTIAL_FORMAT(new String[] {
            MessageUtils.lookupMessage("general.expFormat.normal"),
            MessageUtils.lookupMessage("general.expFormat.scientific"),
            MessageUtils.lookupMessage("general.expFormat.engineering")
    }),
    /**
     * Has 26 entries: float and float1 to float12 at indices 0 to 12, then fix0 to fix12 at 13 to
     * 25, so a stored value of 14 selects fix0.
     */
    DISPLAY_DIGITS(new String[] {
            MessageUtils.lookupMessage("general.displayDigits.float"),
            MessageUtils.lookupMessage("general.displayDigits.float1"),
            MessageUtils.lookupMessage("general.displayDigits.float2"),
            MessageUtils.lookupMessage("general.displayDigits.float3"),
            MessageUtils.lookupMessage("general.displayDigits.float4"),
            MessageUtils.lookupMessage("general.displayDigits.float5"),
            MessageUtils.lookupMessage("general.displayDigits.float6"),
            MessageUtils.lookupMessage("general.displayDigits.float7"),
            MessageUtils.lookupMessage("general.displayDigits.float8"),
            MessageUtils.lookupMessage("general.displayDigits.float9"),
            MessageUtils.lookupMessage("general.displayDigits.float10"),
            MessageUtils.lookupMessage("general.displayDigits.float11"),
            MessageUtils.lookupMessage("general.displayDigits.float12"),
            MessageUtils.lookupMessage("general.displayDigits.fix0"),
            MessageUtils.lookupMessage("general.displayDigits.fix1"),
            MessageUtils.lookupMessage("general.displayDigits.fix2"),
            MessageUtils.lookupMessage("general.displayDigits.fix3"),
            MessageUtils.lookupMessage("general.displayDigits.fix4"),
            MessageUtils.lookupMessage("general.displayDigits.fix5"),
            MessageUtils.lookupMessage("general.displayDigits.fix6"),
            MessageUtils.lookupMessage("general.displayDigits.fix7"),
            MessageUtils.lookupMessage("general.displayDigits.fix8"),
            MessageUtils.lookupMessage("general.displayDigits.fix9"),
            MessageUtils.lookupMessage("general.displayDigits.fix10"),
            MessageUtils.lookupMessage("general.displayDigits.fix11"),
            MessageUtils.lookupMessage("general.displayDigits.fix12")
    }),
    ANGLE_FORMAT(new String[] {
            MessageUtils.lookupMessage("general.angleFormat.radian"),
            MessageUtils.lookupMessage("general.angleFormat.degree"),
            MessageUtils.lookupMessage("general.angleFormat.gradian") }),
    /**
     * Fixed at class initialization: three entries with CAS, two without. Without CAS, index 1 is
     * approximate, and the general page stores it as 3.
     */
    EXACT_OR_APPROX(getExactOrApproxValues()),
    COMPLEX_FORMAT(new String[] {
            MessageUtils.lookupMessage("general.complexFormat.real"),
            MessageUtils.lookupMessage("general.complexFormat.rectangular"),
            MessageUtils.lookupMessage("general.complexFormat.polar") }),
    UNIT_SYSTEM(new String[] {
            MessageUtils.lookupMessage("general.unitSystem.si"),
            MessageUtils.lookupMessage("general.unitSystem.englishUS") }),
    VECTOR_FORMAT(new String[] {
            MessageUtils.lookupMessage("general.vectorFormat.rectangular"),
            MessageUtils.lookupMessage("general.vectorFormat.cylindrical"),
            MessageUtils.lookupMessage("general.vectorFormat.spherical") }),
    BASE(new String[] { MessageUtils.lookupMessage("general.base.decimal"),
            MessageUtils.lookupMessage("general.base.hex"), MessageUtils.lookupMessage("general.base.binary") }),
    LOCALE(new String[] { MessageUtils.lookupMessage("locale.en"),
            MessageUtils.lookupMessage("locale.de"), MessageUtils.lookupMessage("locale.da"),
            MessageUtils.lookupMessage("locale.no"), MessageUtils.lookupMessage("locale.fr"),
            MessageUtils.lookupMessage("locale.it") }),
    /** Auto-added to beginning of {@link #DISPLAY_DIGITS} */
    APP_DISPLAY_DIGITS(DISPLAY_DIGITS),
    /** Auto-added to beginning of {@link #ANGLE_FORMAT} */
    APP_ANGLE_FORMAT(ANGLE_FORMAT);

    private final String mName[];

    private SettingValue(String s[]) {
        // Copied so that a later change to the passed array cannot alter the option list.
        mName = s.clone();
    }

    /**
     * Example: ANGLE_FORMAT's three entries give a four-entry list, with the automatic label at 0
     * and radian at 1, shifting each original option up one index. The prefix must be declared
     * earlier, or it would still be null here.
     */
    private SettingValue(SettingValue prefix) {
        // This local shadows the field. It is the prefix's own array, which arraycopy copies
        // rather than shares.
        String mName[] = prefix.getValues();
        int l = mName.length;
        this.mName = new String[l + 1];
        this.mName[0] = MessageUtils.lookupMessage("settings.app.auto");
        System.arraycopy(mName, 0, this.mName, 1, l);
    }

    /**
     * Returns a string array based on the product configuration
     * 
     * @return the exact/approximate option names
     */
    public static String[] getExactOrApproxValues() {
        // The returned config is discarded; isCASEnabled is read statically.
        Application.getINSTANCE().productConfig();
        if (ProductConfig.isCASEnabled()) {
            return new String[] { MessageUtils.lookupMessage("general.exactOrApprox.automatic"),
                    MessageUtils.lookupMessage("general.exactOrApprox.exact"),
                    MessageUtils.lookupMessage("general.exactOrApprox.approximate") };
        } else {
            return new String[] { MessageUtils.lookupMessage("general.exactOrApprox.automatic"),
                    MessageUtils.lookupMessage("general.exactOrApprox.approximate") };
        }

    }

    /**
     * Returns the Strings shown in combobox to the user.
     *
     * @return the option names
     */
    public String[] getValues() {
        // Returns the internal array itself, so a caller that edits it changes the list for every
        // later user of this constant.
        return mName;
    }
}
