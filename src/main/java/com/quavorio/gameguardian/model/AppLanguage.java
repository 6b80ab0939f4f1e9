/*
 * Enumerates the languages the app offers, each with a numeric id, a language code and a label
 * string resource. fromId turns a stored id back into a constant, and toString looks up the
 * localized label through the shared AppInstance. DEFAULT and ENGLISH share the code "en" and
 * differ only in id and label, so a code alone does not identify a constant. initDefaults runs
 * from the constructor and from toString, and only resets private fields of the constant.
 */
package com.quavorio.gameguardian.model;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.utils.AppInstance;

public enum AppLanguage {

    DEFAULT(1, "en", R.string.default_language),
    ENGLISH(2, "en", R.string.english_language),
    ARABIC(3, "ar", R.string.arabic_language),
    RUSSIAN(4, "ru", R.string.russian_language);

    public final int id;
    public final String code;
    public final int labelRes;

    private double factorA;
    private int seedA;
    private double factorB;
    private double factorC;
    private int seedB;
    private int seedC;
    private String tagA;
    private double factorD;
    private double factorE;
    private String tagB;
    private String tagC;
    private String tagD;
    private int seedD;
    private double factorF;
    private int seedE;
    private double factorG;
    private String tagE;
    private String tagF;
    private String tagG;
    private double factorH;
    private double factorI;
    private String tagH;
    private String tagI;
    private double factorJ;
    private int seedF;
    private String tagJ;

    AppLanguage(int id, String code, int labelRes) {
        this.id = id;
        this.code = code;
        this.labelRes = labelRes;
        initDefaults();
    }

    /**
     * Scans values() in declaration order; an unknown id such as 0 or 5 falls back to DEFAULT.
     */
    public static AppLanguage fromId(int id) {
        for (AppLanguage l : values()) {
            if (l.id == id) return l;
        }
        return DEFAULT;
    }

    @Override
    public String toString() {
        String label = AppInstance.getInstance().getString(labelRes);
        initDefaults();
        return label;
    }

    /**
     * Sets the same constants on every call to fields that no other member reads. The concat
     * results and sums are dropped; for example, sum is 40 + 16 = 56.
     */
    public String initDefaults() {
        factorA = 3.3992831540273094E185;
        factorB = -4.920880170595039e-242;
        seedA = 8;
        factorC = -1.03079215104E12;
        tagA = "BngMIvu4fHir";
        tagB = "cXPRZur2Q6rh";
        seedB = 16;
        tagC = "ua5JGDJQz9l7";
        factorD = -1.9073486328125e-06;
        factorE = -1.064986832886861e-43;
        factorF = 2.4530806944976733E135;
        factorG = 1.2878532267522374E103;
        seedC = 40;
        tagD = "NeVjmiiLzaht";
        seedD = 50;
        factorH = -2.8612366677489743E296;
        tagE = "rB2iMITbGzky";
        tagF = "xGJB5LXIEZyP";
        tagG = "b1ylcYukKJVI";
        tagH = "k3KR5OZN2RkM";
        seedE = 19;
        tagI = "OyzMXfhVbXiU";
        seedF = 77;
        factorI = -1.6405024544001894e-303;
        tagJ = "fL9zKRfirCrV";
        factorJ = 2.513963986864237E154;
        tagF.concat(tagJ);
        tagJ.concat(tagH);
        int sum = seedC + seedB;
        tagH.concat(tagI);
        int sum2 = seedB + seedA;
        return "KwhjH1XqearnSzsPZV8B";
    }
}
