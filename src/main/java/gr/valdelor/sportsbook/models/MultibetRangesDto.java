package gr.valdelor.sportsbook.models;

import java.util.ArrayList;

/**
 * Winnings ranges the bet mentor offers (GET api/betforecast/getranges). Each range is a pair of
 * multipliers that the caller applies to the stake: from "f" up to "t". Like MultibetDto it is
 * read by Gson directly and is not a BaseModelDto.
 */
public class MultibetRangesDto {
    private ArrayList<MutlibetRangeDto> r;

    /**
     * A response without ranges gives an empty list.
     */
    public ArrayList<MutlibetRangeDto> getRangesArray() {
        if (r == null) {
            r = new ArrayList<>();
        }
        return r;
    }

    public static class MutlibetRangeDto {
        private float f;
        private float t;

        public float getBottomRange() {
            return f;
        }

        public float getTopRange() {
            return t;
        }
    }
}
