/*
 * Maps sport, market and incident codes to drawable resources and display strings, and answers
 * yes/no questions about sports and events. It holds no fields, so the eagerly created instance
 * from getInstance gives the same answers wherever it is shared, and every result depends only on
 * the arguments and AppUtils. Code matching is exact and case-sensitive, so mixed-case codes such
 * as "Entr" and "Olmp" must arrive in exactly that form. Position icons go through
 * getPositionIcon, which picks a per-sport table and, for GREY and HORS, a variant chosen by
 * evrType; isStandardEvent builds on isMatchSupported.
 */
package gr.valdelor.sportsbook.helpers;

import android.graphics.drawable.Drawable;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import gr.valdelor.sportsbook.models.events.BaseEvrDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.events.F1EvrDto;
import gr.valdelor.sportsbook.models.events.MotoGpEvrDto;

import java.util.ArrayList;
import java.util.Locale;

public class SportIcons {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static SportIcons instance = new SportIcons();

    private SportIcons() {
    }

    /**
     * Only "FOOT" and "TENN" have a main market code, e.g. "TENN" gives "HTOH"; every other code
     * gives an empty string. A Java switch on a null String throws NullPointerException, so
     * sportId must be non-null.
     */
    public String getMainMarketCode(String sportId) {
        switch (sportId) {
            case "FOOT":
                return "MRES";
            case "TENN":
                return "HTOH";
            default:
                return "";
        }
    }

    /**
     * Null and unmatched codes, including lowercase forms such as "foot", fall back to the generic
     * sport drawable, so every input returns some drawable id.
     */
    public int getSportIcon(String sportId) {
        if (sportId == null) {
            return R.drawable.sport_generic_sport;
        }

        switch (sportId) {
            case "AMFO":
                return R.drawable.sport_amfo;
            case "ATHL":
                return R.drawable.sport_athl;
            case "BADM":
                return R.drawable.sport_badm;
            case "BASE":
                return R.drawable.sport_base;
            case "BASK":
                return R.drawable.sport_bask;
            case "BNDY":
                return R.drawable.sport_bndy;
            case "BEHA":
                return R.drawable.sport_beha;
            case "BOXI":
                return R.drawable.sport_boxi;
            case "BCHS":
                return R.drawable.sport_bchs;
            case "CHES":
                return R.drawable.sport_ches;
            case "CRIC":
                return R.drawable.sport_cric;
            case "CYCL":
                return R.drawable.sport_cycl;
            case "DART":
                return R.drawable.sport_dart;
            case "FRM1":
                return R.drawable.sport_frm_1;
            case "FENC":
                return R.drawable.sport_fenc;
            case "FOOT":
                return R.drawable.sport_foot;
            case "FUTS":
                return R.drawable.sport_futs;
            case "BCHV":
                return R.drawable.sport_bchv;
            case "GOLF":
                return R.drawable.sport_golf;
            case "GREY":
                return R.drawable.sport_grey;
            case "GYMA":
                return R.drawable.sport_gyma;
            case "HAND":
                return R.drawable.sport_hand;
            case "HOCK":
                return R.drawable.sport_hock;
            case "HORS":
                return R.drawable.sport_hors;
            case "ICEH":
                return R.drawable.sport_iceh;
            case "JUDO":
                return R.drawable.sport_judo;
            case "MARB":
                return R.drawable.sport_marbles;
            case "MMAF":
                return R.drawable.sport_mmaf;
            case "MOGP":
                return R.drawable.sport_mogp;
            case "MOTO":
                return R.drawable.sport_moto;
            // Mixed-case codes are matched exactly as written.
            case "Entr":
                return R.drawable.sport_entr;
            case "RUGL":
                return R.drawable.sport_rugl;
            case "RUGU":
                return R.drawable.sport_rugu;
            case "POKE":
                return R.drawable.sport_poke;
            case "ESPS":
                return R.drawable.sport_espo;
            case "PLTC":
                return R.drawable.sport_pltc;
            case "POOL":
                return R.drawable.sport_pool;
            case "RALL":
                return R.drawable.sport_rall;
            case "RUSE":
                return R.drawable.sport_ruse;
            case "SNOO":
                return R.drawable.sport_snoo;
            case "SPEC":
                return R.drawable.sport_spec;
            case "SPED":
                return R.drawable.sport_sped;
            case "SWIM":
                return R.drawable.sport_swim;
            case "TABL":
                return R.drawable.sport_tabl;
            case "TAEK":
                return R.drawable.sport_taek;
            case "TENN":
                return R.drawable.sport_tenn;
            case "VOLL":
                return R.drawable.sport_voll;
            case "WRES":
                return R.drawable.sport_wres;
            case "WTPL":
                return R.drawable.sport_wtpl;
            // Both codes share the olympics drawable.
            case "Olmp":
            case "WINO":
                return R.drawable.sport_olympics;
            case "WINT":
                return R.drawable.sport_wint;
            default:
                return R.drawable.sport_generic_sport;
        }
    }

    /**
     * Missions variant of getSportIcon over the same codes; null or unknown codes give the default
     * jersey instead of the generic sport icon.
     */
    public int getSportMissionsIcon(String sportId) {
        if (sportId == null) {
            return R.drawable.ic_default_jersey;
        }

        switch (sportId) {
            case "AMFO":
                return R.drawable.sport_amfo_missions;
            case "ATHL":
                return R.drawable.sport_athl_missions;
            case "BADM":
                return R.drawable.sport_badm_missions;
            case "BASE":
                return R.drawable.sport_base_missions;
            case "BASK":
                return R.drawable.sport_bask_missions;
            case "BNDY":
                return R.drawable.sport_bndy_missions;
            case "BEHA":
                return R.drawable.sport_beha_missions;
            case "BOXI":
                return R.drawable.sport_boxi_missions;
            case "BCHS":
                return R.drawable.sport_bchs_missions;
            case "CHES":
                return R.drawable.sport_ches_missions;
            case "CRIC":
                return R.drawable.sport_cric_missions;
            case "CYCL":
                return R.drawable.sport_cycl_missions;
            case "DART":
                return R.drawable.sport_dart_missions;
            case "FRM1":
                return R.drawable.sport_frm_1_missions;
            case "FENC":
                return R.drawable.sport_fenc_missions;
            case "FOOT":
                return R.drawable.sport_foot_missions;
            case "FUTS":
                return R.drawable.sport_futs_missions;
            case "BCHV":
                return R.drawable.sport_bchv_missions;
            case "GOLF":
                return R.drawable.sport_golf_missions;
            case "GREY":
                return R.drawable.sport_grey_missions;
            case "GYMA":
                return R.drawable.sport_gyma_missions;
            case "HAND":
                return R.drawable.sport_hand_missions;
            case "HOCK":
                return R.drawable.sport_hock_missions;
            case "HORS":
                return R.drawable.sport_hors_missions;
            case "ICEH":
                return R.drawable.sport_iceh_missions;
            case "JUDO":
                return R.drawable.sport_judo_missions;
            // A few codes reuse the plain icon instead of a missions one: "MARB", "WRES" and, as
            // in getSportIcon, "Olmp" and "WINO".
            case "MARB":
                return R.drawable.sport_marbles;
            case "MMAF":
                return R.drawable.sport_mmaf_missions;
            case "MOGP":
                return R.drawable.sport_mogp_missions;
            case "MOTO":
                return R.drawable.sport_moto_missions;
            case "Entr":
                return R.drawable.sport_entr_missions;
            case "RUGL":
                return R.drawable.sport_rugl_missions;
            case "RUGU":
                return R.drawable.sport_rugu_missions;
            case "POKE":
                return R.drawable.sport_poke_missions;
            case "ESPS":
                return R.drawable.sport_espo_missions;
            case "PLTC":
                return R.drawable.sport_pltc_missions;
            case "POOL":
                return R.drawable.sport_pool_missions;
            case "RALL":
                return R.drawable.sport_rall_missions;
            case "RUSE":
                return R.drawable.sport_ruse_missions;
            case "SNOO":
                return R.drawable.sport_snoo_missions;
            case "SPEC":
                return R.drawable.sport_spec_missions;
            case "SPED":
                return R.drawable.sport_sped_missions;
            case "SWIM":
                return R.drawable.sport_swim_missions;
            case "TABL":
                return R.drawable.sport_tabl_missions;
            case "TAEK":
                return R.drawable.sport_taek_missions;
            case "TENN":
                return R.drawable.sport_tenn_missions;
            case "VOLL":
                return R.drawable.sport_voll_missions;
            case "WRES":
                return R.drawable.sport_wres;
            case "WTPL":
                return R.drawable.sport_wtpl_missions;
            case "Olmp":
            case "WINO":
                return R.drawable.sport_olympics;
            case "WINT":
                return R.drawable.sport_wint_missions;
            default:
                return R.drawable.ic_default_jersey;
        }
    }

    /**
     * Prefixes non-negative values with a plus sign: 3 gives "+3" and 0 gives "+0"; null or
     * negative values give an empty string. Digits follow the device's default locale.
     */
    public String formatPositiveDelta(Integer delta) {
        if (delta == null || delta < 0) {
            return "";
        }
        return String.format(Locale.getDefault(), "+%d", delta);
    }

    /**
     * Splits a second count into zero-padded minutes and seconds: 125 gives "02:05" since 125/60 =
     * 2 and 125%60 = 5. Minutes are not folded into hours, so 3725 gives "62:05"; negative input
     * gives an empty string.
     */
    public String formatMinutesSeconds(int seconds) {
        if (seconds < 0) return "";

        int _mins = seconds / 60;
        int _secs = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", _mins, _secs);
    }


    /**
     * Null returns -1 instead of a drawable id, so callers must check for it before loading;
     * unknown codes get the generic info icon.
     */
    public int getIncidentIcon(String code) {
        if (code == null) {
            return -1;
        }

        switch (code) {
            case "GOAL":
                return R.drawable.ball2;
            case "YELL":
                return R.drawable.ic_yellow_card_incident;
            case "RED":
                return R.drawable.ic_red_card_incident;
            case "SUBS":
                return R.drawable.exchange;
            // Both corner codes share one icon.
            case "CRNR":
            case "CCRNR":
                return R.drawable.corner;
            // All six start and end codes map to the whistle.
            case "SBEG":
            case "SEND":
            case "PBEG":
            case "PEND":
            case "EBEG":
            case "EEND":
                return R.drawable.whistle;
            default:
                return R.drawable.ic_incidents_info;
        }

    }

    /**
     * True only for the exact code "1611"; mc must be non-null because equals is called on it.
     * Unlike the other methods this one is static.
     */
    public static boolean isSpecialCode(String mc) {
        return mc.equals("1611");
    }

    /**
     * Looks the code up in a comma-joined list with String.contains: "MRES" is listed, so the
     * result is false, while an unlisted code such as "XYZ" returns true. A null marketCode makes
     * contains throw NullPointerException.
     */
    public boolean isNotSpecialMarket(String marketCode) {
        return !"H2HT,MRES,MR12,HCOT,HTOH,FHOT,FTPO,HCTG,DBLC".contains(marketCode);
    }

    /**
     * Reads current and total laps only from F1EvrDto or MotoGpEvrDto; any other type leaves both
     * at -1. A negative current lap prints as "-", and lap 12 of 58 gives "12/58".
     */
    public String getLapsText(BaseEvrDto evrDto) {
        int current = -1, total = -1;
        if (evrDto != null) {
            if (evrDto instanceof F1EvrDto) {
                F1EvrDto f1EvrDto = (F1EvrDto) evrDto;

                current = f1EvrDto.getCurrentlap();
                total = f1EvrDto.getTotalLaps();
            } else if (evrDto instanceof MotoGpEvrDto) {
                MotoGpEvrDto motoGpEvrDto = (MotoGpEvrDto) evrDto;
                current = motoGpEvrDto.getCurrentlap();
                total = motoGpEvrDto.getTotalLaps();
            }
        }

        return String.format("%s/%s", current < 0 ? "-" : current, total);
    }

    /**
     * Returns the leaders list of an F1 or MotoGP record only when it has entries; null, an empty
     * list or any other record type yields null, so callers must handle null rather than an empty
     * list.
     */
    public ArrayList<String> getLeaders(BaseEvrDto evrDto) {
        if (evrDto instanceof F1EvrDto) {
            F1EvrDto f1Evr = (F1EvrDto) evrDto;
            if (f1Evr.getLeaders() != null && !f1Evr.getLeaders().isEmpty()) {
                return f1Evr.getLeaders();
            }
        } else if (evrDto instanceof MotoGpEvrDto) {
            MotoGpEvrDto motoEvr = (MotoGpEvrDto) evrDto;
            if (motoEvr.getLeaders() != null && !motoEvr.getLeaders().isEmpty()) {
                return motoEvr.getLeaders();
            }
        }
        return null;
    }

    /**
     * True when position is before the last index of a list of leadersSize entries: with 3
     * leaders, positions 0 and 1 give true and 2 gives false; lists of 0 or 1 entries give false
     * for every position.
     */
    public boolean isBeforeLast(int position, int leadersSize) {
        return position < leadersSize-1 && leadersSize > 1;
    }

    /**
     * Upper-bound check for an index: with size 3, positions up to 2 pass and 3 fails; size 0
     * fails for every position.
     */
    public boolean isWithinRange(int position, int size) {
        return position <= size-1 && size >= 1;
    }

    /**
     * Positions are 1-based, as every table starts at case 1. A null sportId returns null, and
     * codes without their own table, unknown ones included, use the cycling icons.
     */
    public Drawable getPositionIcon(int position, String sportId, String evrType) {
        if (sportId == null) {
            return null;
        }

        switch (sportId) {
            case "CYCL":
                return getCyclingPositionIcon(position);
            case "GREY":
                return getGreyPositionIcon(position, evrType);
            case "HORS":
                return getHorsePositionIcon(position, evrType);
            case "MARB":
                return getMarblesIcon(position);
            case "SPED":
                return getSpeedIcon(position);
            default:
                return getCyclingPositionIcon(position);
        }
    }

    /**
     * Positions 1 to 10 have their own drawable; any other value, 0 included, falls back to the
     * first-place icon.
     */
    private Drawable getMarblesIcon(int position) {
        switch (position) {
            case 1:
                return AppUtils.getDrawable(R.drawable.ic_marb_first);
            case 2:
                return AppUtils.getDrawable(R.drawable.ic_marb_second);
            case 3:
                return AppUtils.getDrawable(R.drawable.ic_marb_third);
            case 4:
                return AppUtils.getDrawable(R.drawable.ic_marb_fourth);
            case 5:
                return AppUtils.getDrawable(R.drawable.ic_marb_fifth);
            case 6:
                return AppUtils.getDrawable(R.drawable.ic_marb_sixth);
            case 7:
                return AppUtils.getDrawable(R.drawable.ic_marb_seventh);
            case 8:
                return AppUtils.getDrawable(R.drawable.ic_marb_eighth);
            case 9:
                return AppUtils.getDrawable(R.drawable.ic_marb_ninth);
            case 10:
                return AppUtils.getDrawable(R.drawable.ic_marb_tenth);
            default:
                return AppUtils.getDrawable(R.drawable.ic_marb_first);
        }
    }

    /**
     * GREY table for evrType "insp", covering positions 1 to 6; other positions reuse the
     * first-place icon.
     */
    private Drawable getGreyInspIcon(int position) {
        switch (position) {
            case 1:
                return AppUtils.getDrawable(R.drawable.ic_grey_first_insp);
            case 2:
                return AppUtils.getDrawable(R.drawable.ic_grey_second_insp);
            case 3:
                return AppUtils.getDrawable(R.drawable.ic_grey_third_insp);
            case 4:
                return AppUtils.getDrawable(R.drawable.ic_grey_fourth_insp);
            case 5:
                return AppUtils.getDrawable(R.drawable.ic_grey_fifth_insp);
            case 6:
                return AppUtils.getDrawable(R.drawable.ic_grey_sixth_insp);
            default:
                return AppUtils.getDrawable(R.drawable.ic_grey_first_insp);
        }
    }

    /**
     * Default GREY table for any evrType other than "insp", also 1 to 6 with the first-place
     * fallback.
     */
    private Drawable getGreyPtIcon(int position) {
        switch (position) {
            case 1:
                return AppUtils.getDrawable(R.drawable.ic_grey_first_pt);
            case 2:
                return AppUtils.getDrawable(R.drawable.ic_grey_sec_pt);
            case 3:
                return AppUtils.getDrawable(R.drawable.ic_grey_third_pt);
            case 4:
                return AppUtils.getDrawable(R.drawable.ic_grey_fourth_pt);
            case 5:
                return AppUtils.getDrawable(R.drawable.ic_grey_fifth_pt);
            case 6:
                return AppUtils.getDrawable(R.drawable.ic_grey_sixth_pt);
            default:
                return AppUtils.getDrawable(R.drawable.ic_grey_first_pt);
        }
    }
    /**
     * HORS table for evrType "insp", positions 1 to 8 with the first-place fallback.
     */
    private Drawable getHorseInspIcon(int position) {
        switch (position) {
            case 1:
                return AppUtils.getDrawable(R.drawable.ic_horse_first_insp);
            case 2:
                return AppUtils.getDrawable(R.drawable.ic_horse_second_insp);
            case 3:
                return AppUtils.getDrawable(R.drawable.ic_horse_third_insp);
            case 4:
                return AppUtils.getDrawable(R.drawable.ic_horse_fourth_insp);
            case 5:
                return AppUtils.getDrawable(R.drawable.ic_horse_fifth_insp);
            case 6:
                return AppUtils.getDrawable(R.drawable.ic_horse_sixth_insp);
            case 7:
                return AppUtils.getDrawable(R.drawable.ic_horse_seventh_insp);
            case 8:
                return AppUtils.getDrawable(R.drawable.ic_horse_eighth_insp);
            default:
                return AppUtils.getDrawable(R.drawable.ic_horse_first_insp);
        }
    }

    /**
     * HORS table used when evrType matches neither "insp" nor "ptv2".
     */
    private Drawable getHorsePtIcon(int position) {
        switch (position) {
            case 1:
                return AppUtils.getDrawable(R.drawable.ic_horse_first_pt);
            case 2:
                return AppUtils.getDrawable(R.drawable.ic_horse_sec_pt);
            case 3:
                return AppUtils.getDrawable(R.drawable.ic_horse_third_pt);
            case 4:
                return AppUtils.getDrawable(R.drawable.ic_horse_fourth_pt);
            case 5:
                return AppUtils.getDrawable(R.drawable.ic_horse_fifth_pt);
            case 6:
                return AppUtils.getDrawable(R.drawable.ic_horse_sixth_pt);
            case 7:
                return AppUtils.getDrawable(R.drawable.ic_horse_seventh_pt);
            case 8:
                return AppUtils.getDrawable(R.drawable.ic_horse_eighth_pt);
            default:
                return AppUtils.getDrawable(R.drawable.ic_horse_first_pt);
        }
    }

    /**
     * HORS table for evrType "ptv2", positions 1 to 8 with the first-place fallback.
     */
    private Drawable getHorsePt2Icon(int position) {
        switch (position) {
            case 1:
                return AppUtils.getDrawable(R.drawable.ic_horse_first_pt2);
            case 2:
                return AppUtils.getDrawable(R.drawable.ic_horse_sec_pt2);
            case 3:
                return AppUtils.getDrawable(R.drawable.ic_horse_third_pt2);
            case 4:
                return AppUtils.getDrawable(R.drawable.ic_horse_fourth_pt2);
            case 5:
                return AppUtils.getDrawable(R.drawable.ic_horse_fifth_pt2);
            case 6:
                return AppUtils.getDrawable(R.drawable.ic_horse_sixth_pt2);
            case 7:
                return AppUtils.getDrawable(R.drawable.ic_horse_seventh_pt2);
            case 8:
                return AppUtils.getDrawable(R.drawable.ic_horse_eighth_pt2);
            default:
                return AppUtils.getDrawable(R.drawable.ic_horse_first_pt2);
        }
    }

    /**
     * Only the first three places have distinct icons; every other position, 0 included, shows the
     * fourth icon.
     */
    private Drawable getSpeedIcon(int position) {
        switch (position) {
            case 1:
                return AppUtils.getDrawable(R.drawable.ic_speed_first);
            case 2:
                return AppUtils.getDrawable(R.drawable.ic_speed_sec);
            case 3:
                return AppUtils.getDrawable(R.drawable.ic_speed_third);
            default:
                return AppUtils.getDrawable(R.drawable.ic_speed_fourth);
        }
    }

    /**
     * "insp" is checked before "ptv2", and any other evrType falls through to the default table.
     */
    private Drawable getHorsePositionIcon(int position, String evrType) {
        if (AppUtils.isNonEmptyString(evrType) && evrType.equals("insp")) {
            return getHorseInspIcon(position);
        }
        if (AppUtils.isNonEmptyString(evrType) && evrType.equals("ptv2")) {
            return getHorsePt2Icon(position);
        }
        return getHorsePtIcon(position);
    }

    /**
     * Positions 1 to 7 map one-to-one; 8 and every other value, 0 and negatives included, give the
     * eighth icon. Unlike the other tables, the fallback here is the last icon rather than the
     * first.
     */
    private Drawable getCyclingPositionIcon(int position) {
        switch (position) {
            case 1:
                return AppUtils.getDrawable(R.drawable.ic_cycl_first);
            case 2:
                return AppUtils.getDrawable(R.drawable.ic_cycl_sec);
            case 3:
                return AppUtils.getDrawable(R.drawable.ic_cycl_third);
            case 4:
                return AppUtils.getDrawable(R.drawable.ic_cycl_fourth);
            case 5:
                return AppUtils.getDrawable(R.drawable.ic_cycl_fifth);
            case 6:
                return AppUtils.getDrawable(R.drawable.ic_cycl_sixth);
            case 7:
                return AppUtils.getDrawable(R.drawable.ic_cycl_seventh);
            default:
                return AppUtils.getDrawable(R.drawable.ic_cycl_eighth);
        }
    }

    /**
     * Only "insp" switches tables; every other evrType uses the default GREY icons.
     */
    private Drawable getGreyPositionIcon(int position, String evrType) {
        if (AppUtils.isNonEmptyString(evrType) && evrType.equals("insp")) {
            return getGreyInspIcon(position);
        }
        return getGreyPtIcon(position);
    }

    /**
     * True for the same five codes that have their own table in getPositionIcon; sportId must be
     * non-null because equals is called on it.
     */
    public boolean isRacingSport(String sportId) {
        return sportId.equals("HORS") ||
                sportId.equals("GREY") ||
                sportId.equals("SPED") ||
                sportId.equals("CYCL") ||
                sportId.equals("MARB");
    }

    /**
     * Decided by record type alone, the same two types getLapsText and getLeaders read; null gives
     * false.
     */
    public boolean isRaceEvent(BaseEvrDto evrDto) {
        return evrDto instanceof F1EvrDto ||
                evrDto instanceof MotoGpEvrDto;
    }

    /**
     * A null event or a sport id rejected by isNonEmptyString gives false. Otherwise the event
     * counts when isMatchSupported accepts it and it is not an outright, or, regardless of that,
     * when its sport is "FRM1" or "MOGP". For example, an outright FRM1 event returns true, while
     * an outright FOOT event returns false.
     */
    public boolean isStandardEvent(EventDto event) {
        boolean isStandardEvent = false;

        if (event == null) {
            return false;
        }
        String sportId = event.getSportId();
        if (!AppUtils.isNonEmptyString(sportId)) {
            return isStandardEvent;
        }

        boolean isStandard = isMatchSupported(event) && !event.isOutrightEvent();

        if (isStandard || sportId.equals("FRM1") || sportId.equals("MOGP")) {
            isStandardEvent = true;
        }
        return isStandardEvent;
    }

    /**
     * Exact, case-sensitive match on five codes. A null sportId makes the switch throw
     * NullPointerException, since there is no isNonEmptyString check as in isTeamSport and
     * isFootball.
     */
    public boolean isRacquetSport(String sportId) {
        switch (sportId) {
            case "VOLL":
            case "BCHV":
            case "TENN":
            case "BADM":
            case "TABL":
                return true;
            default:
                return false;
        }
    }

    /**
     * Any event with exactly two participants counts whatever its sport, so a "GOLF" event with
     * two participants returns true. Otherwise the sport code must be one of those listed below,
     * and an event whose sport id is rejected by isNonEmptyString returns false.
     */
    public boolean isMatchSupported(EventDto event) {
        if (event == null) {
            return false;
        }

        if (event.getParticipants() != null && event.getParticipants().size() == 2) {
            return true;
        }

        String sportId = event.getSportId();
        if (!AppUtils.isNonEmptyString(sportId)) {
            return false;
        }

        switch (sportId) {
            case "BASK":
            case "HAND":
            case "AMFO":
            case "BASE":
            case "FOOT":
            case "FUTS":
            case "BCHV":
            case "VOLL":
            case "ICEH":
            case "TENN":
            case "TABL":
            case "WTPL":
                return true;
            default:
                return false;
        }
    }

    /**
     * Seven codes count as team sports; the isNonEmptyString check runs before the switch.
     */
    public boolean isTeamSport(String sportId) {
        if (!AppUtils.isNonEmptyString(sportId)) {
            return false;
        }

        switch (sportId) {
            case "BASK":
            case "HAND":
            case "AMFO":
            case "FOOT":
            case "FUTS":
            case "WTPL":
            case "ICEH":
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the exact code "FOOT" returns true.
     */
    public boolean isFootball(String sportId) {
        if (!AppUtils.isNonEmptyString(sportId)) {
            return false;
        }

        switch (sportId) {
            case "FOOT":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the shared instance; it needs no lazy creation or locking because the field is set
     * when the class loads.
     */
    public static SportIcons getInstance() {
        return instance;
    }

}
