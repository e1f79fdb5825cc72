/*
 * Keeps shared static font file names and a list of labels. ContactSupportActivity loads fontname
 * for body text and fontbname for its title through ProcedureWorks.getTypefacefromassets. The
 * fields are not final, so any code may reassign them.
 */
package com.camera.shotonphoto.subsitution;

public class CommonFont {

    public static String fontname = "poppin.otf";
    public static String fontbname = "poppinsb.otf";
    public static String[] fontName = {"aa.ttf", "ab.ttf", "ad.otf", "ae.ttf", "af.ttf", "ag.ttf", "ai.otf", "allema.ttf",
            "at.otf", "av.ttf", "choco.otf", "dish.otf", "mesquite.otf", "perf.otf", "rose.otf", "simple.otf", "snowflake.otf",
            "stencil.otf", "typo.otf","basic.ttf", "basics.ttf",  "dance.ttf",  "edge.ttf",  "floorlight.ttf", "games.ttf", "incopinsb.ttf",
            "little.ttf", "mich.ttf", "msg.ttf", "sybelia.ttf", "xipas.ttf"};

    public static String[] items={"Brand", "Smiley", "Daily", "Donut", "Plant", "Weather"};

}
