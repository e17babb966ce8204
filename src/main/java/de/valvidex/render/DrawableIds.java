/*
 * Holds fixed int values, one for each upper- and lowercase letter, plus numbered variants _0 to
 * _3 for every letter and _4 for most letters. There are no methods or state beyond these
 * constants. Each is a compile-time constant, so a class that reads one gets the number copied
 * into its own bytecode, and a change here reaches that class only after it is recompiled. No two
 * constants share a value.
 */
package de.valvidex.render;

/**
 * Declared final, so it cannot be subclassed; callers read the static fields directly.
 */
public final class DrawableIds {
    /**
     * The plain uppercase names A through Z hold 26 consecutive values in alphabetical order, from
     * 2131231431 here up to 2131231456 at DRAWABLE_Z.
     */
    public static final int DRAWABLE_A = 2131231431;
    /**
     * The _0 variants form one run of 52 consecutive values. DRAWABLE_LOWER_A_0 (2131231457)
     * through DRAWABLE_LOWER_Z_0 come first, then DRAWABLE_A_0 (2131231483) through DRAWABLE_Z_0
     * (2131231508). For every letter except lowercase a, each _0 is its base plus 52, so
     * 2131231431 + 52 = 2131231483.
     */
    public static final int DRAWABLE_A_0 = 2131231483;
    /**
     * The _1 variants keep the same order and step, so 2131231483 + 52 = 2131231535; the run spans
     * 2131231509 to 2131231560.
     */
    public static final int DRAWABLE_A_1 = 2131231535;
    /**
     * The _2 variants step again by 52, so 2131231535 + 52 = 2131231587; the run spans 2131231561
     * to 2131231612.
     */
    public static final int DRAWABLE_A_2 = 2131231587;
    /**
     * The _3 variants keep the step of 52 for lowercase a to z and uppercase A to W (2131231613 to
     * 2131231661). DRAWABLE_X_3, DRAWABLE_Y_3 and DRAWABLE_Z_3 fall outside that run, so no single
     * offset holds for every _3 value.
     */
    public static final int DRAWABLE_A_3 = 2131231639;
    /**
     * Uppercase _4 values exist only for A through O. They run consecutively from 2131232960 to
     * 2131232974, directly after DRAWABLE_LOWER_Z_4 at 2131232959.
     */
    public static final int DRAWABLE_A_4 = 2131232960;
    public static final int DRAWABLE_B = 2131231432;
    public static final int DRAWABLE_B_0 = 2131231484;
    public static final int DRAWABLE_B_1 = 2131231536;
    public static final int DRAWABLE_B_2 = 2131231588;
    public static final int DRAWABLE_B_3 = 2131231640;
    public static final int DRAWABLE_B_4 = 2131232961;
    public static final int DRAWABLE_C = 2131231433;
    public static final int DRAWABLE_C_0 = 2131231485;
    public static final int DRAWABLE_C_1 = 2131231537;
    public static final int DRAWABLE_C_2 = 2131231589;
    public static final int DRAWABLE_C_3 = 2131231641;
    public static final int DRAWABLE_C_4 = 2131232962;
    public static final int DRAWABLE_D = 2131231434;
    public static final int DRAWABLE_D_0 = 2131231486;
    public static final int DRAWABLE_D_1 = 2131231538;
    public static final int DRAWABLE_D_2 = 2131231590;
    public static final int DRAWABLE_D_3 = 2131231642;
    public static final int DRAWABLE_D_4 = 2131232963;
    public static final int DRAWABLE_E = 2131231435;
    public static final int DRAWABLE_E_0 = 2131231487;
    public static final int DRAWABLE_E_1 = 2131231539;
    public static final int DRAWABLE_E_2 = 2131231591;
    public static final int DRAWABLE_E_3 = 2131231643;
    public static final int DRAWABLE_E_4 = 2131232964;
    public static final int DRAWABLE_F = 2131231436;
    public static final int DRAWABLE_F_0 = 2131231488;
    public static final int DRAWABLE_F_1 = 2131231540;
    public static final int DRAWABLE_F_2 = 2131231592;
    public static final int DRAWABLE_F_3 = 2131231644;
    public static final int DRAWABLE_F_4 = 2131232965;
    public static final int DRAWABLE_G = 2131231437;
    public static final int DRAWABLE_G_0 = 2131231489;
    public static final int DRAWABLE_G_1 = 2131231541;
    public static final int DRAWABLE_G_2 = 2131231593;
    public static final int DRAWABLE_G_3 = 2131231645;
    public static final int DRAWABLE_G_4 = 2131232966;
    public static final int DRAWABLE_H = 2131231438;
    public static final int DRAWABLE_H_0 = 2131231490;
    public static final int DRAWABLE_H_1 = 2131231542;
    public static final int DRAWABLE_H_2 = 2131231594;
    public static final int DRAWABLE_H_3 = 2131231646;
    public static final int DRAWABLE_H_4 = 2131232967;
    public static final int DRAWABLE_I = 2131231439;
    public static final int DRAWABLE_I_0 = 2131231491;
    public static final int DRAWABLE_I_1 = 2131231543;
    public static final int DRAWABLE_I_2 = 2131231595;
    public static final int DRAWABLE_I_3 = 2131231647;
    public static final int DRAWABLE_I_4 = 2131232968;
    public static final int DRAWABLE_J = 2131231440;
    public static final int DRAWABLE_J_0 = 2131231492;
    public static final int DRAWABLE_J_1 = 2131231544;
    public static final int DRAWABLE_J_2 = 2131231596;
    public static final int DRAWABLE_J_3 = 2131231648;
    public static final int DRAWABLE_J_4 = 2131232969;
    public static final int DRAWABLE_K = 2131231441;
    public static final int DRAWABLE_K_0 = 2131231493;
    public static final int DRAWABLE_K_1 = 2131231545;
    public static final int DRAWABLE_K_2 = 2131231597;
    public static final int DRAWABLE_K_3 = 2131231649;
    public static final int DRAWABLE_K_4 = 2131232970;
    public static final int DRAWABLE_L = 2131231442;
    public static final int DRAWABLE_L_0 = 2131231494;
    public static final int DRAWABLE_L_1 = 2131231546;
    public static final int DRAWABLE_L_2 = 2131231598;
    public static final int DRAWABLE_L_3 = 2131231650;
    public static final int DRAWABLE_L_4 = 2131232971;
    public static final int DRAWABLE_M = 2131231443;
    public static final int DRAWABLE_M_0 = 2131231495;
    public static final int DRAWABLE_M_1 = 2131231547;
    public static final int DRAWABLE_M_2 = 2131231599;
    public static final int DRAWABLE_M_3 = 2131231651;
    public static final int DRAWABLE_M_4 = 2131232972;
    public static final int DRAWABLE_N = 2131231444;
    public static final int DRAWABLE_N_0 = 2131231496;
    public static final int DRAWABLE_N_1 = 2131231548;
    public static final int DRAWABLE_N_2 = 2131231600;
    public static final int DRAWABLE_N_3 = 2131231652;
    public static final int DRAWABLE_N_4 = 2131232973;
    public static final int DRAWABLE_O = 2131231445;
    public static final int DRAWABLE_O_0 = 2131231497;
    public static final int DRAWABLE_O_1 = 2131231549;
    public static final int DRAWABLE_O_2 = 2131231601;
    public static final int DRAWABLE_O_3 = 2131231653;
    public static final int DRAWABLE_O_4 = 2131232974;
    /**
     * From P onward the uppercase letters have no _4 constant, so a reference to a name such as
     * DRAWABLE_P_4 fails to compile.
     */
    public static final int DRAWABLE_P = 2131231446;
    public static final int DRAWABLE_P_0 = 2131231498;
    public static final int DRAWABLE_P_1 = 2131231550;
    public static final int DRAWABLE_P_2 = 2131231602;
    public static final int DRAWABLE_P_3 = 2131231654;
    /**
     * Within one letter the values climb by 52 per step: for Q they are 2131231447, 2131231499,
     * 2131231551, 2131231603 and 2131231655.
     */
    public static final int DRAWABLE_Q = 2131231447;
    public static final int DRAWABLE_Q_0 = 2131231499;
    public static final int DRAWABLE_Q_1 = 2131231551;
    public static final int DRAWABLE_Q_2 = 2131231603;
    public static final int DRAWABLE_Q_3 = 2131231655;
    public static final int DRAWABLE_R = 2131231448;
    public static final int DRAWABLE_R_0 = 2131231500;
    public static final int DRAWABLE_R_1 = 2131231552;
    public static final int DRAWABLE_R_2 = 2131231604;
    public static final int DRAWABLE_R_3 = 2131231656;
    public static final int DRAWABLE_S = 2131231449;
    public static final int DRAWABLE_S_0 = 2131231501;
    public static final int DRAWABLE_S_1 = 2131231553;
    public static final int DRAWABLE_S_2 = 2131231605;
    public static final int DRAWABLE_S_3 = 2131231657;
    public static final int DRAWABLE_T = 2131231450;
    public static final int DRAWABLE_T_0 = 2131231502;
    public static final int DRAWABLE_T_1 = 2131231554;
    public static final int DRAWABLE_T_2 = 2131231606;
    public static final int DRAWABLE_T_3 = 2131231658;
    public static final int DRAWABLE_U = 2131231451;
    public static final int DRAWABLE_U_0 = 2131231503;
    public static final int DRAWABLE_U_1 = 2131231555;
    public static final int DRAWABLE_U_2 = 2131231607;
    public static final int DRAWABLE_U_3 = 2131231659;
    public static final int DRAWABLE_V = 2131231452;
    public static final int DRAWABLE_V_0 = 2131231504;
    public static final int DRAWABLE_V_1 = 2131231556;
    public static final int DRAWABLE_V_2 = 2131231608;
    public static final int DRAWABLE_V_3 = 2131231660;
    public static final int DRAWABLE_W = 2131231453;
    public static final int DRAWABLE_W_0 = 2131231505;
    public static final int DRAWABLE_W_1 = 2131231557;
    public static final int DRAWABLE_W_2 = 2131231609;
    public static final int DRAWABLE_W_3 = 2131231661;
    public static final int DRAWABLE_X = 2131231454;
    public static final int DRAWABLE_X_0 = 2131231506;
    public static final int DRAWABLE_X_1 = 2131231558;
    public static final int DRAWABLE_X_2 = 2131231610;
    /**
     * Breaks the _3 run: DRAWABLE_X_2 + 52 would give 2131231662, but this value is 2131231902.
     */
    public static final int DRAWABLE_X_3 = 2131231902;
    public static final int DRAWABLE_Y = 2131231455;
    public static final int DRAWABLE_Y_0 = 2131231507;
    public static final int DRAWABLE_Y_1 = 2131231559;
    public static final int DRAWABLE_Y_2 = 2131231611;
    /**
     * DRAWABLE_Y_2 + 52 would give 2131231663, yet this value is 2131231906, four above
     * DRAWABLE_X_3.
     */
    public static final int DRAWABLE_Y_3 = 2131231906;
    public static final int DRAWABLE_Z = 2131231456;
    public static final int DRAWABLE_Z_0 = 2131231508;
    public static final int DRAWABLE_Z_1 = 2131231560;
    public static final int DRAWABLE_Z_2 = 2131231612;
    /**
     * 2131232015 lies above both the _3 run and DRAWABLE_Y_3, and below every _4 value, the lowest
     * of which is 2131232473.
     */
    public static final int DRAWABLE_Z_3 = 2131232015;
    /**
     * DRAWABLE_LOWER_A (2131231149) stands apart from the other lowercase bases. Those run
     * consecutively from DRAWABLE_LOWER_B (2131231406) to DRAWABLE_LOWER_Z (2131231430), ending
     * one below DRAWABLE_A.
     */
    public static final int DRAWABLE_LOWER_A = 2131231149;
    /**
     * Unlike its base, this value is in step with the other lowercase variants: it is
     * DRAWABLE_LOWER_B_0 minus one, 2131231458 - 1 = 2131231457.
     */
    public static final int DRAWABLE_LOWER_A_0 = 2131231457;
    public static final int DRAWABLE_LOWER_A_1 = 2131231509;
    public static final int DRAWABLE_LOWER_A_2 = 2131231561;
    public static final int DRAWABLE_LOWER_A_3 = 2131231613;
    /**
     * The lowercase _4 values for a through k are not consecutive: 2131232473, 2131232488, then
     * 2131232494 to 2131232498, 2131232500, 2131232501, 2131232507 and 2131232508. No offset from
     * a letter's other variants yields them.
     */
    public static final int DRAWABLE_LOWER_A_4 = 2131232473;
    public static final int DRAWABLE_LOWER_B = 2131231406;
    public static final int DRAWABLE_LOWER_B_0 = 2131231458;
    public static final int DRAWABLE_LOWER_B_1 = 2131231510;
    public static final int DRAWABLE_LOWER_B_2 = 2131231562;
    public static final int DRAWABLE_LOWER_B_3 = 2131231614;
    public static final int DRAWABLE_LOWER_B_4 = 2131232488;
    public static final int DRAWABLE_LOWER_C = 2131231407;
    public static final int DRAWABLE_LOWER_C_0 = 2131231459;
    public static final int DRAWABLE_LOWER_C_1 = 2131231511;
    public static final int DRAWABLE_LOWER_C_2 = 2131231563;
    public static final int DRAWABLE_LOWER_C_3 = 2131231615;
    public static final int DRAWABLE_LOWER_C_4 = 2131232494;
    public static final int DRAWABLE_LOWER_D = 2131231408;
    public static final int DRAWABLE_LOWER_D_0 = 2131231460;
    public static final int DRAWABLE_LOWER_D_1 = 2131231512;
    public static final int DRAWABLE_LOWER_D_2 = 2131231564;
    public static final int DRAWABLE_LOWER_D_3 = 2131231616;
    public static final int DRAWABLE_LOWER_D_4 = 2131232495;
    public static final int DRAWABLE_LOWER_E = 2131231409;
    public static final int DRAWABLE_LOWER_E_0 = 2131231461;
    public static final int DRAWABLE_LOWER_E_1 = 2131231513;
    public static final int DRAWABLE_LOWER_E_2 = 2131231565;
    public static final int DRAWABLE_LOWER_E_3 = 2131231617;
    public static final int DRAWABLE_LOWER_E_4 = 2131232496;
    public static final int DRAWABLE_LOWER_F = 2131231410;
    public static final int DRAWABLE_LOWER_F_0 = 2131231462;
    public static final int DRAWABLE_LOWER_F_1 = 2131231514;
    public static final int DRAWABLE_LOWER_F_2 = 2131231566;
    public static final int DRAWABLE_LOWER_F_3 = 2131231618;
    public static final int DRAWABLE_LOWER_F_4 = 2131232497;
    public static final int DRAWABLE_LOWER_G = 2131231411;
    public static final int DRAWABLE_LOWER_G_0 = 2131231463;
    public static final int DRAWABLE_LOWER_G_1 = 2131231515;
    public static final int DRAWABLE_LOWER_G_2 = 2131231567;
    public static final int DRAWABLE_LOWER_G_3 = 2131231619;
    public static final int DRAWABLE_LOWER_G_4 = 2131232498;
    public static final int DRAWABLE_LOWER_H = 2131231412;
    public static final int DRAWABLE_LOWER_H_0 = 2131231464;
    public static final int DRAWABLE_LOWER_H_1 = 2131231516;
    public static final int DRAWABLE_LOWER_H_2 = 2131231568;
    public static final int DRAWABLE_LOWER_H_3 = 2131231620;
    public static final int DRAWABLE_LOWER_H_4 = 2131232500;
    public static final int DRAWABLE_LOWER_I = 2131231413;
    public static final int DRAWABLE_LOWER_I_0 = 2131231465;
    public static final int DRAWABLE_LOWER_I_1 = 2131231517;
    public static final int DRAWABLE_LOWER_I_2 = 2131231569;
    public static final int DRAWABLE_LOWER_I_3 = 2131231621;
    public static final int DRAWABLE_LOWER_I_4 = 2131232501;
    public static final int DRAWABLE_LOWER_J = 2131231414;
    public static final int DRAWABLE_LOWER_J_0 = 2131231466;
    public static final int DRAWABLE_LOWER_J_1 = 2131231518;
    public static final int DRAWABLE_LOWER_J_2 = 2131231570;
    public static final int DRAWABLE_LOWER_J_3 = 2131231622;
    public static final int DRAWABLE_LOWER_J_4 = 2131232507;
    public static final int DRAWABLE_LOWER_K = 2131231415;
    public static final int DRAWABLE_LOWER_K_0 = 2131231467;
    public static final int DRAWABLE_LOWER_K_1 = 2131231519;
    public static final int DRAWABLE_LOWER_K_2 = 2131231571;
    public static final int DRAWABLE_LOWER_K_3 = 2131231623;
    public static final int DRAWABLE_LOWER_K_4 = 2131232508;
    public static final int DRAWABLE_LOWER_L = 2131231416;
    public static final int DRAWABLE_LOWER_L_0 = 2131231468;
    public static final int DRAWABLE_LOWER_L_1 = 2131231520;
    public static final int DRAWABLE_LOWER_L_2 = 2131231572;
    public static final int DRAWABLE_LOWER_L_3 = 2131231624;
    /**
     * From l onward the lowercase _4 values run consecutively, from 2131232945 here to 2131232959
     * at DRAWABLE_LOWER_Z_4, that is 2131232945 + 14.
     */
    public static final int DRAWABLE_LOWER_L_4 = 2131232945;
    public static final int DRAWABLE_LOWER_M = 2131231417;
    public static final int DRAWABLE_LOWER_M_0 = 2131231469;
    public static final int DRAWABLE_LOWER_M_1 = 2131231521;
    public static final int DRAWABLE_LOWER_M_2 = 2131231573;
    public static final int DRAWABLE_LOWER_M_3 = 2131231625;
    public static final int DRAWABLE_LOWER_M_4 = 2131232946;
    public static final int DRAWABLE_LOWER_N = 2131231418;
    public static final int DRAWABLE_LOWER_N_0 = 2131231470;
    public static final int DRAWABLE_LOWER_N_1 = 2131231522;
    public static final int DRAWABLE_LOWER_N_2 = 2131231574;
    public static final int DRAWABLE_LOWER_N_3 = 2131231626;
    public static final int DRAWABLE_LOWER_N_4 = 2131232947;
    public static final int DRAWABLE_LOWER_O = 2131231419;
    public static final int DRAWABLE_LOWER_O_0 = 2131231471;
    public static final int DRAWABLE_LOWER_O_1 = 2131231523;
    public static final int DRAWABLE_LOWER_O_2 = 2131231575;
    public static final int DRAWABLE_LOWER_O_3 = 2131231627;
    public static final int DRAWABLE_LOWER_O_4 = 2131232948;
    public static final int DRAWABLE_LOWER_P = 2131231420;
    public static final int DRAWABLE_LOWER_P_0 = 2131231472;
    public static final int DRAWABLE_LOWER_P_1 = 2131231524;
    public static final int DRAWABLE_LOWER_P_2 = 2131231576;
    public static final int DRAWABLE_LOWER_P_3 = 2131231628;
    public static final int DRAWABLE_LOWER_P_4 = 2131232949;
    public static final int DRAWABLE_LOWER_Q = 2131231421;
    public static final int DRAWABLE_LOWER_Q_0 = 2131231473;
    public static final int DRAWABLE_LOWER_Q_1 = 2131231525;
    public static final int DRAWABLE_LOWER_Q_2 = 2131231577;
    public static final int DRAWABLE_LOWER_Q_3 = 2131231629;
    public static final int DRAWABLE_LOWER_Q_4 = 2131232950;
    public static final int DRAWABLE_LOWER_R = 2131231422;
    public static final int DRAWABLE_LOWER_R_0 = 2131231474;
    public static final int DRAWABLE_LOWER_R_1 = 2131231526;
    public static final int DRAWABLE_LOWER_R_2 = 2131231578;
    public static final int DRAWABLE_LOWER_R_3 = 2131231630;
    public static final int DRAWABLE_LOWER_R_4 = 2131232951;
    public static final int DRAWABLE_LOWER_S = 2131231423;
    public static final int DRAWABLE_LOWER_S_0 = 2131231475;
    public static final int DRAWABLE_LOWER_S_1 = 2131231527;
    public static final int DRAWABLE_LOWER_S_2 = 2131231579;
    public static final int DRAWABLE_LOWER_S_3 = 2131231631;
    public static final int DRAWABLE_LOWER_S_4 = 2131232952;
    public static final int DRAWABLE_LOWER_T = 2131231424;
    public static final int DRAWABLE_LOWER_T_0 = 2131231476;
    public static final int DRAWABLE_LOWER_T_1 = 2131231528;
    public static final int DRAWABLE_LOWER_T_2 = 2131231580;
    public static final int DRAWABLE_LOWER_T_3 = 2131231632;
    public static final int DRAWABLE_LOWER_T_4 = 2131232953;
    public static final int DRAWABLE_LOWER_U = 2131231425;
    public static final int DRAWABLE_LOWER_U_0 = 2131231477;
    public static final int DRAWABLE_LOWER_U_1 = 2131231529;
    public static final int DRAWABLE_LOWER_U_2 = 2131231581;
    public static final int DRAWABLE_LOWER_U_3 = 2131231633;
    public static final int DRAWABLE_LOWER_U_4 = 2131232954;
    public static final int DRAWABLE_LOWER_V = 2131231426;
    public static final int DRAWABLE_LOWER_V_0 = 2131231478;
    public static final int DRAWABLE_LOWER_V_1 = 2131231530;
    public static final int DRAWABLE_LOWER_V_2 = 2131231582;
    public static final int DRAWABLE_LOWER_V_3 = 2131231634;
    public static final int DRAWABLE_LOWER_V_4 = 2131232955;
    public static final int DRAWABLE_LOWER_W = 2131231427;
    public static final int DRAWABLE_LOWER_W_0 = 2131231479;
    public static final int DRAWABLE_LOWER_W_1 = 2131231531;
    public static final int DRAWABLE_LOWER_W_2 = 2131231583;
    public static final int DRAWABLE_LOWER_W_3 = 2131231635;
    public static final int DRAWABLE_LOWER_W_4 = 2131232956;
    public static final int DRAWABLE_LOWER_X = 2131231428;
    public static final int DRAWABLE_LOWER_X_0 = 2131231480;
    public static final int DRAWABLE_LOWER_X_1 = 2131231532;
    public static final int DRAWABLE_LOWER_X_2 = 2131231584;
    public static final int DRAWABLE_LOWER_X_3 = 2131231636;
    public static final int DRAWABLE_LOWER_X_4 = 2131232957;
    public static final int DRAWABLE_LOWER_Y = 2131231429;
    public static final int DRAWABLE_LOWER_Y_0 = 2131231481;
    public static final int DRAWABLE_LOWER_Y_1 = 2131231533;
    public static final int DRAWABLE_LOWER_Y_2 = 2131231585;
    public static final int DRAWABLE_LOWER_Y_3 = 2131231637;
    public static final int DRAWABLE_LOWER_Y_4 = 2131232958;
    public static final int DRAWABLE_LOWER_Z = 2131231430;
    public static final int DRAWABLE_LOWER_Z_0 = 2131231482;
    public static final int DRAWABLE_LOWER_Z_1 = 2131231534;
    public static final int DRAWABLE_LOWER_Z_2 = 2131231586;
    public static final int DRAWABLE_LOWER_Z_3 = 2131231638;
    /**
     * Every value is written out literally, so adding or changing one shifts no other, and keeping
     * the numbers distinct depends on choosing one not already used above.
     */
    public static final int DRAWABLE_LOWER_Z_4 = 2131232959;
}
