/*
 * Plain Gson target for the server's JSON: public fields named exactly like the JSON keys,
 * capitals included, with getters returning them unchanged. A key missing from the answer leaves
 * its field null, so each list must be checked before use.
 */
package maa.orenji.photo_collage_photo_editor.util.network;

/**
 * The content server's answer: a state and the URL list of each category, under the JSON keys.
 */
public class Data {
    public String state;
    /**
     * Gson matches these names as written; renaming one makes its list null without any error.
     */
    public DataItem[] Background, ORANGE, RED, PINK, GREY, GREEN, GOLD, BROWN, BLUE,
            GirlyOtherList, GirlyAnimalList, GirlyFoodList, GirlyTextList, GirlyCrownsList;

    public String getState() {
        return state;
    }

    public DataItem[] getBackground() {
        return Background;
    }

    public DataItem[] getORANGE() {
        return ORANGE;
    }

    public DataItem[] getRED() {
        return RED;
    }

    public DataItem[] getPINK() {
        return PINK;
    }

    public DataItem[] getGREY() {
        return GREY;
    }

    public DataItem[] getGREEN() {
        return GREEN;
    }

    public DataItem[] getGOLD() {
        return GOLD;
    }

    public DataItem[] getBROWN() {
        return BROWN;
    }

    public DataItem[] getBLUE() {
        return BLUE;
    }

    public DataItem[] getGirlyOtherList() {
        return GirlyOtherList;
    }

    public DataItem[] getGirlyAnimalList() {
        return GirlyAnimalList;
    }

    public DataItem[] getGirlyFoodList() {
        return GirlyFoodList;
    }

    public DataItem[] getGirlyTextList() {
        return GirlyTextList;
    }

    public DataItem[] getGirlyCrownsList() {
        return GirlyCrownsList;
    }
}
