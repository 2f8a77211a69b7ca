/*
 * Maps each constant to its lowercase code; languageByIso goes the other way.
 */
package net.syvodor.snap.entity;

/**
 * OCR languages, by the ISO 639-2 code that names their traineddata file.
 */
public enum Language {
    ENG("eng"),
    DEU("deu"),
    FRA("fra"),
    SPA("spa"),
    ITA("ita"),
    POR("por"),
    NLD("nld"),
    POL("pol"),
    RUS("rus"),
    UKR("ukr"),
    TUR("tur"),
    SWE("swe"),
    DAN("dan"),
    NOR("nor"),
    FIN("fin"),
    CES("ces");

    private final String iso;

    Language(String iso) {
        this.iso = iso;
    }

    public String getIso() {
        return iso;
    }

    /**
     * The language with the given code, or null when there is none.
     */
    public static Language languageByIso(String iso) {
        // A linear scan over all constants with exact, case-sensitive matching: eng gives ENG, ENG
        // gives null, and a null code gives null because equals(null) is false.
        for (Language language : values()) {
            if (language.iso.equals(iso)) {
                return language;
            }
        }
        return null;
    }
}
