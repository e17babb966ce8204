/*
 * Holds only int constants and declares no methods. The first block sets each field from an
 * integer literal. That makes it a compile-time constant that javac copies into every class
 * reading it, so a changed value reaches such a class only when that class is recompiled. The
 * second block sets each field from the R.id field of the same name, so renaming or removing an id
 * in R.id breaks the build at that line. The class is final and has only static fields, so it can
 * be neither subclassed nor given per-instance state.
 */
package gr.valdelor.sportsbook;

import com.kaizengaming.betano.R;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance holds
 * nothing because every field is static.
 */
public final class ViewIds {

  /**
   * The literal fields form rows: a bare name followed by suffixes 0 to 5. Read in the order bare
   * resIds, bare viewIds, resId suffix 0, viewId suffix 0, and so on through suffix 5, each
   * literal is strictly larger than the one before it, so no two are equal. For example, resIdz =
   * 2131362206 is followed by viewIdA = 2131362236, and viewIdZ = 2131362503 by resIda0 =
   * 2131362504.
   */
  public static final int viewIdA = 2131362236;
    
  /**
   * The suffix-0 viewIds run from A0 = 2131362762 to Z0 = 2131362937, above resIdz0 = 2131362760
   * and below resIda1 = 2131362950.
   */
  public static final int viewIdA0 = 2131362762;
    
  /**
   * The suffix-1 viewIds run from 2131363223 at A1 to 2131363479 at Z1, one above resIdz1 =
   * 2131363222 and one below resIda2 = 2131363480.
   */
  public static final int viewIdA1 = 2131363223;
    
  /**
   * The suffix-2 viewIds run from 2131363657 at A2 to 2131363687 at Z2, mostly one apart; no
   * literal here takes 2131363671 or 2131363672, the values between N2 = 2131363670 and O2 =
   * 2131363673.
   */
  public static final int viewIdA2 = 2131363657;
    
  /**
   * The suffix-3 viewIds run from A3 = 2131363929 to Z3 = 2131364171, above resIdz3 = 2131363928
   * and below resIda4 = 2131364179.
   */
  public static final int viewIdA3 = 2131363929;
    
  /**
   * The suffix-4 viewIds run from 2131364525 at A4 to 2131364766 at Z4, between resIdz4 =
   * 2131364524 and resIda5 = 2131364826.
   */
  public static final int viewIdA4 = 2131364525;
    
  /**
   * Suffix 5 exists only for rows A to O, rising to O5 = 2131365156, the largest literal in the
   * class; a name such as viewIdP5 is not declared and will not compile.
   */
  public static final int viewIdA5 = 2131365027;
    
  public static final int viewIdB = 2131362237;
    
  public static final int viewIdB0 = 2131362766;
    
  public static final int viewIdB1 = 2131363234;
    
  public static final int viewIdB2 = 2131363658;
    
  public static final int viewIdB3 = 2131363930;
    
  public static final int viewIdB4 = 2131364526;
    
  public static final int viewIdB5 = 2131365028;
    
  public static final int viewIdC = 2131362270;
    
  public static final int viewIdC0 = 2131362787;
    
  public static final int viewIdC1 = 2131363245;
    
  public static final int viewIdC2 = 2131363659;
    
  public static final int viewIdC3 = 2131363931;
    
  public static final int viewIdC4 = 2131364527;
    
  public static final int viewIdC5 = 2131365029;
    
  public static final int viewIdD = 2131362282;
    
  public static final int viewIdD0 = 2131362839;
    
  public static final int viewIdD1 = 2131363256;
    
  public static final int viewIdD2 = 2131363660;
    
  public static final int viewIdD3 = 2131363977;
    
  public static final int viewIdD4 = 2131364529;
    
  public static final int viewIdD5 = 2131365111;
    
  public static final int viewIdE = 2131362286;
    
  public static final int viewIdE0 = 2131362840;
    
  public static final int viewIdE1 = 2131363258;
    
  public static final int viewIdE2 = 2131363661;
    
  public static final int viewIdE3 = 2131363978;
    
  public static final int viewIdE4 = 2131364530;
    
  public static final int viewIdE5 = 2131365112;
    
  public static final int viewIdF = 2131362290;
    
  public static final int viewIdF0 = 2131362856;
    
  public static final int viewIdF1 = 2131363270;
    
  public static final int viewIdF2 = 2131363662;
    
  public static final int viewIdF3 = 2131363979;
    
  public static final int viewIdF4 = 2131364533;
    
  public static final int viewIdF5 = 2131365113;
    
  public static final int viewIdG = 2131362295;
    
  public static final int viewIdG0 = 2131362858;
    
  public static final int viewIdG1 = 2131363293;
    
  public static final int viewIdG2 = 2131363663;
    
  public static final int viewIdG3 = 2131363980;
    
  public static final int viewIdG4 = 2131364544;
    
  public static final int viewIdG5 = 2131365117;
    
  /**
   * Spacing is irregular, so no value can be worked out from its neighbours: bare H = 2131362347
   * is 52 above G = 2131362295, while H0 = 2131362859 is just one above G0 = 2131362858.
   */
  public static final int viewIdH = 2131362347;
    
  public static final int viewIdH0 = 2131362859;
    
  public static final int viewIdH1 = 2131363301;
    
  public static final int viewIdH2 = 2131363664;
    
  public static final int viewIdH3 = 2131363981;
    
  public static final int viewIdH4 = 2131364603;
    
  public static final int viewIdH5 = 2131365130;
    
  public static final int viewIdI = 2131362356;
    
  public static final int viewIdI0 = 2131362860;
    
  public static final int viewIdI1 = 2131363323;
    
  public static final int viewIdI2 = 2131363665;
    
  public static final int viewIdI3 = 2131364008;
    
  public static final int viewIdI4 = 2131364616;
    
  public static final int viewIdI5 = 2131365137;
    
  public static final int viewIdJ = 2131362366;
    
  public static final int viewIdJ0 = 2131362861;
    
  public static final int viewIdJ1 = 2131363328;
    
  public static final int viewIdJ2 = 2131363666;
    
  public static final int viewIdJ3 = 2131364015;
    
  public static final int viewIdJ4 = 2131364620;
    
  public static final int viewIdJ5 = 2131365139;
    
  public static final int viewIdK = 2131362433;
    
  public static final int viewIdK0 = 2131362862;
    
  public static final int viewIdK1 = 2131363342;
    
  public static final int viewIdK2 = 2131363667;
    
  public static final int viewIdK3 = 2131364017;
    
  public static final int viewIdK4 = 2131364626;
    
  public static final int viewIdK5 = 2131365152;
    
  public static final int viewIdL = 2131362434;
    
  public static final int viewIdL0 = 2131362902;
    
  public static final int viewIdL1 = 2131363366;
    
  public static final int viewIdL2 = 2131363668;
    
  public static final int viewIdL3 = 2131364031;
    
  public static final int viewIdL4 = 2131364635;
    
  public static final int viewIdL5 = 2131365153;
    
  public static final int viewIdM = 2131362440;
    
  public static final int viewIdM0 = 2131362904;
    
  public static final int viewIdM1 = 2131363367;
    
  public static final int viewIdM2 = 2131363669;
    
  public static final int viewIdM3 = 2131364032;
    
  public static final int viewIdM4 = 2131364642;
    
  public static final int viewIdM5 = 2131365154;
    
  public static final int viewIdN = 2131362441;
    
  public static final int viewIdN0 = 2131362906;
    
  public static final int viewIdN1 = 2131363376;
    
  public static final int viewIdN2 = 2131363670;
    
  public static final int viewIdN3 = 2131364071;
    
  public static final int viewIdN4 = 2131364667;
    
  public static final int viewIdN5 = 2131365155;
    
  public static final int viewIdO = 2131362442;
    
  public static final int viewIdO0 = 2131362907;
    
  public static final int viewIdO1 = 2131363377;
    
  public static final int viewIdO2 = 2131363673;
    
  public static final int viewIdO3 = 2131364083;
    
  public static final int viewIdO4 = 2131364673;
    
  public static final int viewIdO5 = 2131365156;
    
  /**
   * From P on, each row stops at suffix 4 and has six fields, against seven for rows A to O.
   */
  public static final int viewIdP = 2131362473;
    
  public static final int viewIdP0 = 2131362912;
    
  public static final int viewIdP1 = 2131363392;
    
  public static final int viewIdP2 = 2131363674;
    
  public static final int viewIdP3 = 2131364094;
    
  public static final int viewIdP4 = 2131364710;
    
  public static final int viewIdQ = 2131362488;
    
  public static final int viewIdQ0 = 2131362913;
    
  public static final int viewIdQ1 = 2131363410;
    
  public static final int viewIdQ2 = 2131363675;
    
  public static final int viewIdQ3 = 2131364095;
    
  public static final int viewIdQ4 = 2131364718;
    
  public static final int viewIdR = 2131362490;
    
  public static final int viewIdR0 = 2131362914;
    
  public static final int viewIdR1 = 2131363416;
    
  public static final int viewIdR2 = 2131363676;
    
  public static final int viewIdR3 = 2131364096;
    
  public static final int viewIdR4 = 2131364719;
    
  public static final int viewIdS = 2131362496;
    
  public static final int viewIdS0 = 2131362915;
    
  public static final int viewIdS1 = 2131363436;
    
  public static final int viewIdS2 = 2131363677;
    
  public static final int viewIdS3 = 2131364100;
    
  public static final int viewIdS4 = 2131364735;
    
  public static final int viewIdT = 2131362497;
    
  public static final int viewIdT0 = 2131362916;
    
  public static final int viewIdT1 = 2131363438;
    
  public static final int viewIdT2 = 2131363679;
    
  public static final int viewIdT3 = 2131364121;
    
  public static final int viewIdT4 = 2131364744;
    
  public static final int viewIdU = 2131362498;
    
  public static final int viewIdU0 = 2131362917;
    
  public static final int viewIdU1 = 2131363439;
    
  public static final int viewIdU2 = 2131363680;
    
  public static final int viewIdU3 = 2131364138;
    
  public static final int viewIdU4 = 2131364745;
    
  public static final int viewIdV = 2131362499;
    
  public static final int viewIdV0 = 2131362927;
    
  public static final int viewIdV1 = 2131363453;
    
  public static final int viewIdV2 = 2131363683;
    
  public static final int viewIdV3 = 2131364141;
    
  public static final int viewIdV4 = 2131364753;
    
  public static final int viewIdW = 2131362500;
    
  public static final int viewIdW0 = 2131362930;
    
  public static final int viewIdW1 = 2131363457;
    
  public static final int viewIdW2 = 2131363684;
    
  public static final int viewIdW3 = 2131364143;
    
  public static final int viewIdW4 = 2131364755;
    
  public static final int viewIdX = 2131362501;
    
  public static final int viewIdX0 = 2131362933;
    
  public static final int viewIdX1 = 2131363458;
    
  public static final int viewIdX2 = 2131363685;
    
  public static final int viewIdX3 = 2131364164;
    
  public static final int viewIdX4 = 2131364764;
    
  public static final int viewIdY = 2131362502;
    
  public static final int viewIdY0 = 2131362936;
    
  public static final int viewIdY1 = 2131363477;
    
  public static final int viewIdY2 = 2131363686;
    
  public static final int viewIdY3 = 2131364168;
    
  public static final int viewIdY4 = 2131364765;
    
  /**
   * Z ends the viewId rows and holds the largest value of the bare column and of columns 0 to 4,
   * for example Z = 2131362503 and Z4 = 2131364766.
   */
  public static final int viewIdZ = 2131362503;
    
  public static final int viewIdZ0 = 2131362937;
    
  public static final int viewIdZ1 = 2131363479;
    
  public static final int viewIdZ2 = 2131363687;
    
  public static final int viewIdZ3 = 2131364171;
    
  public static final int viewIdZ4 = 2131364766;
    
  /**
   * Rows a to z each have seven fields, the bare name plus suffixes 0 to 5. Row a holds the
   * smallest value in each resId column, and resIda = 2131361951 is the smallest literal in the
   * class.
   */
  public static final int resIda = 2131361951;
    
  /**
   * resIda0 = 2131362504 is one above viewIdZ = 2131362503, so the suffix-0 resIds start right
   * where the bare viewIds end.
   */
  public static final int resIda0 = 2131362504;
    
  /**
   * The suffix-1 resIds run from 2131362950 to resIdz1 = 2131363222, between viewIdZ0 = 2131362937
   * and viewIdA1 = 2131363223.
   */
  public static final int resIda1 = 2131362950;
    
  /**
   * The suffix-2 resIds run from 2131363480 to 2131363656, directly after viewIdZ1 = 2131363479
   * and directly before viewIdA2 = 2131363657.
   */
  public static final int resIda2 = 2131363480;
    
  /**
   * The suffix-3 resIds run from 2131363689 to 2131363928, after viewIdZ2 = 2131363687 and one
   * below viewIdA3 = 2131363929.
   */
  public static final int resIda3 = 2131363689;
    
  /**
   * The suffix-4 resIds run from 2131364179 to 2131364524, after viewIdZ3 = 2131364171 and one
   * below viewIdA4 = 2131364525.
   */
  public static final int resIda4 = 2131364179;
    
  /**
   * Unlike the viewIds, suffix 5 is present for every row from a to z here, rising from 2131364826
   * to resIdz5 = 2131365024, which is below viewIdA5 = 2131365027.
   */
  public static final int resIda5 = 2131364826;
    
  public static final int resIdb = 2131361953;
    
  public static final int resIdb0 = 2131362585;
    
  public static final int resIdb1 = 2131362952;
    
  public static final int resIdb2 = 2131363511;
    
  public static final int resIdb3 = 2131363690;
    
  public static final int resIdb4 = 2131364180;
    
  public static final int resIdb5 = 2131364841;
    
  public static final int resIdc = 2131361954;
    
  public static final int resIdc0 = 2131362586;
    
  public static final int resIdc1 = 2131362956;
    
  public static final int resIdc2 = 2131363522;
    
  public static final int resIdc3 = 2131363742;
    
  public static final int resIdc4 = 2131364218;
    
  public static final int resIdc5 = 2131364848;
    
  public static final int resIdd = 2131361973;
    
  public static final int resIdd0 = 2131362587;
    
  public static final int resIdd1 = 2131362966;
    
  public static final int resIdd2 = 2131363524;
    
  public static final int resIdd3 = 2131363743;
    
  public static final int resIdd4 = 2131364220;
    
  public static final int resIdd5 = 2131364868;
    
  public static final int resIde = 2131361999;
    
  public static final int resIde0 = 2131362588;
    
  public static final int resIde1 = 2131363055;
    
  public static final int resIde2 = 2131363552;
    
  public static final int resIde3 = 2131363753;
    
  public static final int resIde4 = 2131364229;
    
  public static final int resIde5 = 2131364869;
    
  public static final int resIdf = 2131362021;
    
  public static final int resIdf0 = 2131362617;
    
  public static final int resIdf1 = 2131363062;
    
  public static final int resIdf2 = 2131363568;
    
  public static final int resIdf3 = 2131363754;
    
  public static final int resIdf4 = 2131364230;
    
  public static final int resIdf5 = 2131364870;
    
  public static final int resIdg = 2131362023;
    
  public static final int resIdg0 = 2131362619;
    
  public static final int resIdg1 = 2131363069;
    
  public static final int resIdg2 = 2131363579;
    
  public static final int resIdg3 = 2131363755;
    
  public static final int resIdg4 = 2131364237;
    
  public static final int resIdg5 = 2131364871;
    
  public static final int resIdh = 2131362024;
    
  public static final int resIdh0 = 2131362621;
    
  public static final int resIdh1 = 2131363070;
    
  public static final int resIdh2 = 2131363581;
    
  public static final int resIdh3 = 2131363758;
    
  public static final int resIdh4 = 2131364244;
    
  public static final int resIdh5 = 2131364872;
    
  public static final int resIdi = 2131362025;
    
  public static final int resIdi0 = 2131362622;
    
  public static final int resIdi1 = 2131363072;
    
  public static final int resIdi2 = 2131363590;
    
  public static final int resIdi3 = 2131363759;
    
  public static final int resIdi4 = 2131364250;
    
  public static final int resIdi5 = 2131364876;
    
  public static final int resIdj = 2131362030;
    
  public static final int resIdj0 = 2131362623;
    
  public static final int resIdj1 = 2131363073;
    
  /**
   * j2 through r2 take consecutive values, 2131363638 to 2131363646, after a jump of 48 from i2 =
   * 2131363590.
   */
  public static final int resIdj2 = 2131363638;
    
  public static final int resIdj3 = 2131363762;
    
  public static final int resIdj4 = 2131364255;
    
  public static final int resIdj5 = 2131364885;
    
  /**
   * Bare k through p take six consecutive values, 2131362032 to 2131362037, leaving no unused
   * value between them.
   */
  public static final int resIdk = 2131362032;
    
  public static final int resIdk0 = 2131362624;
    
  public static final int resIdk1 = 2131363074;
    
  public static final int resIdk2 = 2131363639;
    
  public static final int resIdk3 = 2131363763;
    
  public static final int resIdk4 = 2131364265;
    
  public static final int resIdk5 = 2131364886;
    
  public static final int resIdl = 2131362033;
    
  public static final int resIdl0 = 2131362625;
    
  public static final int resIdl1 = 2131363077;
    
  public static final int resIdl2 = 2131363640;
    
  public static final int resIdl3 = 2131363764;
    
  public static final int resIdl4 = 2131364307;
    
  public static final int resIdl5 = 2131364902;
    
  public static final int resIdm = 2131362034;
    
  public static final int resIdm0 = 2131362627;
    
  public static final int resIdm1 = 2131363094;
    
  public static final int resIdm2 = 2131363641;
    
  public static final int resIdm3 = 2131363765;
    
  public static final int resIdm4 = 2131364365;
    
  public static final int resIdm5 = 2131364914;
    
  public static final int resIdn = 2131362035;
    
  public static final int resIdn0 = 2131362628;
    
  public static final int resIdn1 = 2131363095;
    
  public static final int resIdn2 = 2131363642;
    
  public static final int resIdn3 = 2131363769;
    
  public static final int resIdn4 = 2131364377;
    
  public static final int resIdn5 = 2131364918;
    
  public static final int resIdo = 2131362036;
    
  public static final int resIdo0 = 2131362629;
    
  public static final int resIdo1 = 2131363098;
    
  public static final int resIdo2 = 2131363643;
    
  public static final int resIdo3 = 2131363791;
    
  public static final int resIdo4 = 2131364382;
    
  public static final int resIdo5 = 2131364949;
    
  public static final int resIdp = 2131362037;
    
  public static final int resIdp0 = 2131362689;
    
  public static final int resIdp1 = 2131363099;
    
  public static final int resIdp2 = 2131363644;
    
  public static final int resIdp3 = 2131363808;
    
  public static final int resIdp4 = 2131364402;
    
  public static final int resIdp5 = 2131364950;
    
  public static final int resIdq = 2131362044;
    
  public static final int resIdq0 = 2131362697;
    
  public static final int resIdq1 = 2131363100;
    
  public static final int resIdq2 = 2131363645;
    
  public static final int resIdq3 = 2131363819;
    
  public static final int resIdq4 = 2131364418;
    
  public static final int resIdq5 = 2131364951;
    
  public static final int resIdr = 2131362045;
    
  public static final int resIdr0 = 2131362711;
    
  public static final int resIdr1 = 2131363110;
    
  public static final int resIdr2 = 2131363646;
    
  public static final int resIdr3 = 2131363828;
    
  public static final int resIdr4 = 2131364503;
    
  public static final int resIdr5 = 2131364957;
    
  public static final int resIds = 2131362062;
    
  public static final int resIds0 = 2131362712;
    
  public static final int resIds1 = 2131363132;
    
  public static final int resIds2 = 2131363649;
    
  public static final int resIds3 = 2131363838;
    
  public static final int resIds4 = 2131364504;
    
  public static final int resIds5 = 2131364963;
    
  /**
   * Bare t = 2131362104 is 42 above s = 2131362062, and u is a further 58 higher, so the gaps
   * follow no fixed step.
   */
  public static final int resIdt = 2131362104;
    
  public static final int resIdt0 = 2131362713;
    
  public static final int resIdt1 = 2131363201;
    
  public static final int resIdt2 = 2131363650;
    
  public static final int resIdt3 = 2131363854;
    
  public static final int resIdt4 = 2131364505;
    
  public static final int resIdt5 = 2131364967;
    
  public static final int resIdu = 2131362162;
    
  public static final int resIdu0 = 2131362714;
    
  public static final int resIdu1 = 2131363206;
    
  public static final int resIdu2 = 2131363651;
    
  public static final int resIdu3 = 2131363862;
    
  public static final int resIdu4 = 2131364514;
    
  public static final int resIdu5 = 2131365003;
    
  public static final int resIdv = 2131362168;
    
  public static final int resIdv0 = 2131362715;
    
  public static final int resIdv1 = 2131363214;
    
  public static final int resIdv2 = 2131363652;
    
  public static final int resIdv3 = 2131363880;
    
  public static final int resIdv4 = 2131364518;
    
  public static final int resIdv5 = 2131365004;
    
  public static final int resIdw = 2131362182;
    
  public static final int resIdw0 = 2131362737;
    
  public static final int resIdw1 = 2131363219;
    
  public static final int resIdw2 = 2131363653;
    
  public static final int resIdw3 = 2131363891;
    
  public static final int resIdw4 = 2131364519;
    
  public static final int resIdw5 = 2131365006;
    
  public static final int resIdx = 2131362195;
    
  public static final int resIdx0 = 2131362739;
    
  public static final int resIdx1 = 2131363220;
    
  public static final int resIdx2 = 2131363654;
    
  public static final int resIdx3 = 2131363903;
    
  public static final int resIdx4 = 2131364521;
    
  public static final int resIdx5 = 2131365021;
    
  public static final int resIdy = 2131362196;
    
  public static final int resIdy0 = 2131362758;
    
  public static final int resIdy1 = 2131363221;
    
  public static final int resIdy2 = 2131363655;
    
  public static final int resIdy3 = 2131363927;
    
  public static final int resIdy4 = 2131364522;
    
  public static final int resIdy5 = 2131365023;
    
  public static final int resIdz = 2131362206;
    
  public static final int resIdz0 = 2131362760;
    
  public static final int resIdz1 = 2131363222;
    
  public static final int resIdz2 = 2131363656;
    
  public static final int resIdz3 = 2131363928;
    
  public static final int resIdz4 = 2131364524;
    
  /**
   * resIdz5 = 2131365024 comes last by position but not by size; viewIdO5 = 2131365156 is larger.
   */
  public static final int resIdz5 = 2131365024;
    

  // Ids the code reads through this class: each is the R.id of the same name.
  public static final int PROGRESS_BAR = R.id.PROGRESS_BAR;
  /**
   * Each right-hand side is resolved against R.id when this class is compiled, so an id missing
   * from R.id fails the build here rather than at run time.
   */
  public static final int action_icon = R.id.action_icon;
  public static final int action_icon_back = R.id.action_icon_back;
  public static final int action_subtext = R.id.action_subtext;
  public static final int action_text = R.id.action_text;
  public static final int actionsContainer = R.id.actionsContainer;
  public static final int allGamesButton = R.id.allGamesButton;
  public static final int allGamesRecyclerView = R.id.allGamesRecyclerView;
  public static final int all_notifications = R.id.all_notifications;
  public static final int amountText = R.id.amountText;
  public static final int app_bar = R.id.app_bar;
  public static final int arrow = R.id.arrow;
  public static final int awayTeamFlag = R.id.awayTeamFlag;
  public static final int awayTeamName = R.id.awayTeamName;
  public static final int away_shirt_color = R.id.away_shirt_color;
  public static final int banMessage = R.id.banMessage;
  public static final int banTitle = R.id.banTitle;
  public static final int betButton = R.id.betButton;
  public static final int betDateTextId = R.id.betDateTextId;
  public static final int betFrame = R.id.betFrame;
  public static final int betHoursTextId = R.id.betHoursTextId;
  public static final int betIdTextId = R.id.betIdTextId;
  public static final int betTextViewId = R.id.betTextViewId;
  public static final int bet_info_bet_id = R.id.bet_info_bet_id;
  public static final int bet_info_close = R.id.bet_info_close;
  public static final int bet_info_container = R.id.bet_info_container;
  public static final int blackText = R.id.blackText;
  public static final int boy = R.id.boy;
  public static final int bt_close = R.id.bt_close;
  public static final int btnAccept = R.id.btnAccept;
  public static final int btnFirst = R.id.btnFirst;
  public static final int btnOptional = R.id.btnOptional;
  public static final int btnSecond = R.id.btnSecond;
  public static final int buttonsContainer = R.id.buttonsContainer;
  public static final int cardView = R.id.cardView;
  public static final int clContainer = R.id.clContainer;
  public static final int cl_clock = R.id.cl_clock;
  public static final int cl_upcoming_events_header = R.id.cl_upcoming_events_header;
  public static final int clearSearchButton = R.id.clearSearchButton;
  public static final int closeButton = R.id.closeButton;
  public static final int colIcon = R.id.colIcon;
  public static final int colSubtitle = R.id.colSubtitle;
  public static final int colTitle = R.id.colTitle;
  public static final int colValue = R.id.colValue;
  public static final int collapsing_toolbar = R.id.collapsing_toolbar;
  public static final int confirmButton = R.id.confirmButton;
  public static final int contentLayout = R.id.contentLayout;
  public static final int day_text = R.id.day_text;
  public static final int delightedCloseButton = R.id.delightedCloseButton;
  public static final int delightedCommentInput = R.id.delightedCommentInput;
  public static final int delightedFirstStepLayout = R.id.delightedFirstStepLayout;
  public static final int delightedQuestionText = R.id.delightedQuestionText;
  public static final int delightedRatingLayout = R.id.delightedRatingLayout;
  public static final int delightedScoresLayout = R.id.delightedScoresLayout;
  public static final int delightedSubmitButton = R.id.delightedSubmitButton;
  public static final int delightedThanksAnimation = R.id.delightedThanksAnimation;
  public static final int delightedThanksLayout = R.id.delightedThanksLayout;
  public static final int detailsBetCardLinearLayout = R.id.detailsBetCardLinearLayout;
  public static final int detailsColorViewId = R.id.detailsColorViewId;
  public static final int dismissButton = R.id.dismissButton;
  public static final int divider_v = R.id.divider_v;
  public static final int eeepContainer = R.id.eeepContainer;
  public static final int eeepItemDescription = R.id.eeepItemDescription;
  public static final int eeepItemImage = R.id.eeepItemImage;
  public static final int eeepItems = R.id.eeepItems;
  public static final int emoji_gift_mission_next_step = R.id.emoji_gift_mission_next_step;
  public static final int emptyHistoryView = R.id.emptyHistoryView;
  public static final int emptyMessage = R.id.emptyMessage;
  /**
   * emptyView, the empty_view below it and emptyHistoryView are three different R.id names, and
   * each constant follows only its own.
   */
  public static final int emptyView = R.id.emptyView;
  public static final int empty_view = R.id.empty_view;
  public static final int endValueText = R.id.endValueText;
  public static final int errorMessage = R.id.errorMessage;
  public static final int etInput = R.id.etInput;
  public static final int eventCode = R.id.eventCode;
  public static final int eventCodeDivider = R.id.eventCodeDivider;
  public static final int eventDate = R.id.eventDate;
  public static final int eventName = R.id.eventName;
  public static final int eventScore = R.id.eventScore;
  public static final int eventTime = R.id.eventTime;
  public static final int eventTitle = R.id.eventTitle;
  public static final int feesAmountText = R.id.feesAmountText;
  public static final int feesLayout = R.id.feesLayout;
  public static final int feesTitleText = R.id.feesTitleText;
  public static final int filterButton = R.id.filterButton;
  public static final int filterItemIcon = R.id.filterItemIcon;
  public static final int filterItemName = R.id.filterItemName;
  public static final int flAmountHolder = R.id.flAmountHolder;
  public static final int fl_footer = R.id.fl_footer;
  public static final int fl_match_status = R.id.fl_match_status;
  public static final int fl_scoreboard_details = R.id.fl_scoreboard_details;
  public static final int fl_stats_background = R.id.fl_stats_background;
  public static final int fragmentSearchFiltersFlowLayout = R.id.fragmentSearchFiltersFlowLayout;
  public static final int gamesRecyclerView = R.id.gamesRecyclerView;
  public static final int goToMissionDetailsScreenButtonId = R.id.goToMissionDetailsScreenButtonId;
  public static final int grayText = R.id.grayText;
  public static final int headerBackgroundImage = R.id.headerBackgroundImage;
  public static final int headerContent = R.id.headerContent;
  public static final int headerImageContainer = R.id.headerImageContainer;
  public static final int headerVideoContainer = R.id.headerVideoContainer;
  public static final int header_layout = R.id.header_layout;
  public static final int holder = R.id.holder;
  public static final int homeTeamFlag = R.id.homeTeamFlag;
  public static final int homeTeamName = R.id.homeTeamName;
  public static final int home_shirt_color = R.id.home_shirt_color;
  public static final int hours_tabs = R.id.hours_tabs;
  public static final int howToPlayButton = R.id.howToPlayButton;
  public static final int ibClose = R.id.ibClose;
  public static final int in_progress_mission_card = R.id.in_progress_mission_card;
  public static final int inc_advanced_scoreboard = R.id.inc_advanced_scoreboard;
  public static final int inc_snooker_scoreboard = R.id.inc_snooker_scoreboard;
  public static final int inc_soccer_extra_scoreboard = R.id.inc_soccer_extra_scoreboard;
  public static final int infoButton = R.id.infoButton;
  public static final int iv_advanced_scoreboard_icon = R.id.iv_advanced_scoreboard_icon;
  public static final int iv_away_first_thrower = R.id.iv_away_first_thrower;
  public static final int iv_away_server = R.id.iv_away_server;
  public static final int iv_darts_away_server = R.id.iv_darts_away_server;
  public static final int iv_darts_home_server = R.id.iv_darts_home_server;
  public static final int iv_edit2 = R.id.iv_edit2;
  public static final int iv_home_first_thrower = R.id.iv_home_first_thrower;
  public static final int iv_home_server = R.id.iv_home_server;
  public static final int iv_mini_summary_arrow = R.id.iv_mini_summary_arrow;
  public static final int iv_rewardIcon3 = R.id.iv_rewardIcon3;
  public static final int iv_scoreboard_background = R.id.iv_scoreboard_background;
  public static final int iv_selected_sport = R.id.iv_selected_sport;
  public static final int iv_sportIcon2 = R.id.iv_sportIcon2;
  public static final int iv_step_thumb = R.id.iv_step_thumb;
  public static final int iv_upcoming_events_toggle = R.id.iv_upcoming_events_toggle;
  public static final int iv_vipIcon2 = R.id.iv_vipIcon2;
  public static final int izzo0 = R.id.izzo0;
  public static final int izzo1 = R.id.izzo1;
  public static final int izzo2 = R.id.izzo2;
  public static final int izzx1 = R.id.izzx1;
  public static final int izzx2 = R.id.izzx2;
  public static final int layout_close_dialog = R.id.layout_close_dialog;
  public static final int leagueInfoContainer = R.id.leagueInfoContainer;
  public static final int leagueInfoIcon = R.id.leagueInfoIcon;
  public static final int leagueName = R.id.leagueName;
  public static final int leaguesRecyclerView = R.id.leaguesRecyclerView;
  /**
   * legalContainer and legal_container differ only in spelling style, but they are distinct R.id
   * fields, so the two constants need not hold the same value.
   */
  public static final int legalContainer = R.id.legalContainer;
  public static final int legal_container = R.id.legal_container;
  public static final int liveIcon = R.id.liveIcon;
  public static final int liveIndicator = R.id.liveIndicator;
  public static final int llFooter = R.id.llFooter;
  public static final int llRow = R.id.llRow;
  public static final int llSecondary = R.id.llSecondary;
  public static final int llSummary = R.id.llSummary;
  public static final int ll_activeCountdown2 = R.id.ll_activeCountdown2;
  public static final int ll_container = R.id.ll_container;
  public static final int ll_countDown2 = R.id.ll_countDown2;
  public static final int ll_darts_away_info = R.id.ll_darts_away_info;
  public static final int ll_darts_home_info = R.id.ll_darts_home_info;
  public static final int ll_leader_rows = R.id.ll_leader_rows;
  public static final int ll_leaderboard = R.id.ll_leaderboard;
  public static final int ll_mini_summary = R.id.ll_mini_summary;
  public static final int ll_nextStepIconAndName2 = R.id.ll_nextStepIconAndName2;
  public static final int ll_score_details = R.id.ll_score_details;
  public static final int ll_soccer_stats = R.id.ll_soccer_stats;
  public static final int ll_soccer_stats_rows = R.id.ll_soccer_stats_rows;
  public static final int ll_upcoming_events = R.id.ll_upcoming_events;
  public static final int ll_versus_items2 = R.id.ll_versus_items2;
  public static final int loadingProgress = R.id.loadingProgress;
  public static final int loadingView = R.id.loadingView;
  public static final int mainLinearLayout = R.id.mainLinearLayout;
  public static final int marketDivider = R.id.marketDivider;
  public static final int marketName = R.id.marketName;
  public static final int marketNameText = R.id.marketNameText;
  public static final int marketRadioButton = R.id.marketRadioButton;
  public static final int marketsContainer = R.id.marketsContainer;
  public static final int missionBetStake = R.id.missionBetStake;
  public static final int missionContainer = R.id.missionContainer;
  public static final int missionContentLayout = R.id.missionContentLayout;
  public static final int missionDaysLeft = R.id.missionDaysLeft;
  public static final int missionDetailsRecycler = R.id.missionDetailsRecycler;
  public static final int missionDetailsSwipeRefresh = R.id.missionDetailsSwipeRefresh;
  public static final int missionEndedText = R.id.missionEndedText;
  public static final int missionHistoryDate = R.id.missionHistoryDate;
  public static final int missionHistoryName = R.id.missionHistoryName;
  public static final int missionHistoryRecycler = R.id.missionHistoryRecycler;
  public static final int missionHistoryRow = R.id.missionHistoryRow;
  public static final int missionHistoryTime = R.id.missionHistoryTime;
  public static final int missionHoursLeft = R.id.missionHoursLeft;
  public static final int missionImage = R.id.missionImage;
  public static final int missionMinutesLeft = R.id.missionMinutesLeft;
  public static final int missionOptInButton = R.id.missionOptInButton;
  public static final int missionProgressBar = R.id.missionProgressBar;
  public static final int missionProgressMarker = R.id.missionProgressMarker;
  public static final int missionSportIcon = R.id.missionSportIcon;
  public static final int missionStakesLayout = R.id.missionStakesLayout;
  public static final int missionStatusIcon = R.id.missionStatusIcon;
  public static final int missionStatusLayout = R.id.missionStatusLayout;
  public static final int missionStatusText = R.id.missionStatusText;
  public static final int missionTabs = R.id.missionTabs;
  public static final int missionTimeLeftLayout = R.id.missionTimeLeftLayout;
  public static final int missionTitle = R.id.missionTitle;
  public static final int missionTooltip = R.id.missionTooltip;
  public static final int missionUserSelectionsLinearLayoutId = R.id.missionUserSelectionsLinearLayoutId;
  public static final int missionViewContainer = R.id.missionViewContainer;
  public static final int missionVipIcon = R.id.missionVipIcon;
  public static final int missionZeroStake = R.id.missionZeroStake;
  public static final int mission_item_container = R.id.mission_item_container;
  public static final int mission_progress_dialog_bg = R.id.mission_progress_dialog_bg;
  public static final int mission_start_dialog_layout = R.id.mission_start_dialog_layout;
  public static final int missionsFragmentRecycler = R.id.missionsFragmentRecycler;
  public static final int missionsLoadingView = R.id.missionsLoadingView;
  public static final int missionsSwipeRefresh = R.id.missionsSwipeRefresh;
  public static final int multipleMissionsHolder2 = R.id.multipleMissionsHolder2;
  public static final int next12HoursText = R.id.next12HoursText;
  public static final int next24HoursText = R.id.next24HoursText;
  public static final int next3HoursText = R.id.next3HoursText;
  public static final int next_step_holder = R.id.next_step_holder;
  public static final int notesArrow = R.id.notesArrow;
  public static final int notesContent = R.id.notesContent;
  public static final int notification_icon = R.id.notification_icon;
  public static final int notification_title = R.id.notification_title;
  public static final int operatorBeforeCol1 = R.id.operatorBeforeCol1;
  public static final int operatorBeforeCol2 = R.id.operatorBeforeCol2;
  public static final int operatorBeforeCol3 = R.id.operatorBeforeCol3;
  public static final int overlay = R.id.overlay;
  public static final int pb_notifications_loading = R.id.pb_notifications_loading;
  public static final int pre_selected = R.id.pre_selected;
  public static final int pre_selected_id = R.id.pre_selected_id;
  public static final int priceText = R.id.priceText;
  /**
   * progressBar and PROGRESS_BAR at the top of this block read two different R.id names that
   * differ only by case and underscore, so the exact name decides which id is read.
   */
  public static final int progressBar = R.id.progressBar;
  public static final int progressBarContainer = R.id.progressBarContainer;
  public static final int progressValueText = R.id.progressValueText;
  public static final int promoMarketsList = R.id.promoMarketsList;
  /**
   * quickStakeButton1 to quickStakeButton3 are three separate fields; a fourth needs both its own
   * R.id entry and a new line here.
   */
  public static final int quickStakeButton1 = R.id.quickStakeButton1;
  public static final int quickStakeButton2 = R.id.quickStakeButton2;
  public static final int quickStakeButton3 = R.id.quickStakeButton3;
  public static final int quick_preview_close = R.id.quick_preview_close;
  public static final int quick_preview_details = R.id.quick_preview_details;
  public static final int quick_preview_markets = R.id.quick_preview_markets;
  public static final int quick_preview_top_section = R.id.quick_preview_top_section;
  public static final int realityCheckButtons = R.id.realityCheckButtons;
  public static final int realityCheckImage = R.id.realityCheckImage;
  public static final int realityCheckIntroBody = R.id.realityCheckIntroBody;
  public static final int realityCheckMainBody = R.id.realityCheckMainBody;
  public static final int realityCheckTitle = R.id.realityCheckTitle;
  public static final int resetButton = R.id.resetButton;
  public static final int resultsList = R.id.resultsList;
  public static final int reward_description = R.id.reward_description;
  public static final int reward_icon = R.id.reward_icon;
  public static final int reward_number = R.id.reward_number;
  public static final int reward_prize = R.id.reward_prize;
  public static final int rewardsContainer2 = R.id.rewardsContainer2;
  public static final int rewards_list = R.id.rewards_list;
  public static final int rl_participants = R.id.rl_participants;
  public static final int rl_scoreboard_header = R.id.rl_scoreboard_header;
  public static final int root_view = R.id.root_view;
  public static final int rules_text = R.id.rules_text;
  public static final int rvBets = R.id.rvBets;
  public static final int rvRange = R.id.rvRange;
  public static final int rv_league_events = R.id.rv_league_events;
  public static final int rv_upcoming_events = R.id.rv_upcoming_events;
  public static final int scrollToTopButton = R.id.scrollToTopButton;
  public static final int searchButton = R.id.searchButton;
  public static final int searchContainer = R.id.searchContainer;
  public static final int searchDivider = R.id.searchDivider;
  public static final int searchFilterItemLayout = R.id.searchFilterItemLayout;
  public static final int searchFilterItemName = R.id.searchFilterItemName;
  public static final int searchFiltersBack = R.id.searchFiltersBack;
  public static final int searchFiltersClear = R.id.searchFiltersClear;
  public static final int searchFiltersClose = R.id.searchFiltersClose;
  public static final int searchInput = R.id.searchInput;
  public static final int searchResults = R.id.searchResults;
  public static final int secondaryActionButton = R.id.secondaryActionButton;
  public static final int secondaryContainer = R.id.secondaryContainer;
  public static final int secondaryInfoButton = R.id.secondaryInfoButton;
  public static final int secondaryStatusText = R.id.secondaryStatusText;
  public static final int secondaryTitle = R.id.secondaryTitle;
  public static final int selectedProvidersLayout = R.id.selectedProvidersLayout;
  public static final int selectionNameText = R.id.selectionNameText;
  public static final int seperator = R.id.seperator;
  public static final int shimmerLayout = R.id.shimmerLayout;
  public static final int sorting_tabs = R.id.sorting_tabs;
  public static final int specialBetCard = R.id.specialBetCard;
  public static final int specialNote = R.id.specialNote;
  public static final int sportIcon = R.id.sportIcon;
  public static final int startValueText = R.id.startValueText;
  public static final int stateIcon2 = R.id.stateIcon2;
  public static final int statsButton = R.id.statsButton;
  public static final int statusTextViewId = R.id.statusTextViewId;
  public static final int stepsLayout = R.id.stepsLayout;
  public static final int streamButton = R.id.streamButton;
  public static final int streamIcon = R.id.streamIcon;
  public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
  public static final int switchContainer = R.id.switchContainer;
  public static final int switchThumb = R.id.switchThumb;
  public static final int switchTrack = R.id.switchTrack;
  public static final int team_sign = R.id.team_sign;
  public static final int teamsContainer = R.id.teamsContainer;
  public static final int termsConditionsButton = R.id.termsConditionsButton;
  public static final int time_text = R.id.time_text;
  public static final int title1 = R.id.title1;
  public static final int title2 = R.id.title2;
  public static final int title3 = R.id.title3;
  public static final int titleText = R.id.titleText;
  public static final int topBannersList = R.id.topBannersList;
  public static final int tvAmountOne = R.id.tvAmountOne;
  public static final int tvAmountThree = R.id.tvAmountThree;
  public static final int tvAmountTwo = R.id.tvAmountTwo;
  public static final int tvChannel = R.id.tvChannel;
  public static final int tvCurrency = R.id.tvCurrency;
  /**
   * tvTitle, titleText, tv_title and tv_popup_title are four distinct R.id names, and each field
   * mirrors exactly one of them.
   */
  public static final int tvTitle = R.id.tvTitle;
  public static final int tvToastMessage = R.id.tvToastMessage;
  public static final int tvTotalOdds = R.id.tvTotalOdds;
  public static final int tvTotalWinnings = R.id.tvTotalWinnings;
  public static final int tv_away_foul_bonus = R.id.tv_away_foul_bonus;
  public static final int tv_away_name = R.id.tv_away_name;
  public static final int tv_away_score = R.id.tv_away_score;
  public static final int tv_best_of = R.id.tv_best_of;
  public static final int tv_clock_info = R.id.tv_clock_info;
  public static final int tv_competition_name = R.id.tv_competition_name;
  public static final int tv_content = R.id.tv_content;
  public static final int tv_countdownDays2 = R.id.tv_countdownDays2;
  public static final int tv_countdownHours2 = R.id.tv_countdownHours2;
  public static final int tv_countdownMins2 = R.id.tv_countdownMins2;
  public static final int tv_events_for_next_hours = R.id.tv_events_for_next_hours;
  public static final int tv_expirationCountdown2 = R.id.tv_expirationCountdown2;
  public static final int tv_games = R.id.tv_games;
  public static final int tv_home_foul_bonus = R.id.tv_home_foul_bonus;
  public static final int tv_home_name = R.id.tv_home_name;
  public static final int tv_home_score = R.id.tv_home_score;
  public static final int tv_labelTeamA2 = R.id.tv_labelTeamA2;
  public static final int tv_labelTeamB2 = R.id.tv_labelTeamB2;
  public static final int tv_laps = R.id.tv_laps;
  public static final int tv_leader_name = R.id.tv_leader_name;
  public static final int tv_leader_position = R.id.tv_leader_position;
  public static final int tv_leaderboard_title = R.id.tv_leaderboard_title;
  public static final int tv_match_status = R.id.tv_match_status;
  public static final int tv_message = R.id.tv_message;
  public static final int tv_missionDescription4 = R.id.tv_missionDescription4;
  public static final int tv_missionName2 = R.id.tv_missionName2;
  public static final int tv_mission_completed = R.id.tv_mission_completed;
  public static final int tv_mission_subtitle = R.id.tv_mission_subtitle;
  public static final int tv_mission_title = R.id.tv_mission_title;
  public static final int tv_nextStepQuestionName2 = R.id.tv_nextStepQuestionName2;
  public static final int tv_no_incidents = R.id.tv_no_incidents;
  public static final int tv_nubmerEvent4 = R.id.tv_nubmerEvent4;
  public static final int tv_popup_title = R.id.tv_popup_title;
  public static final int tv_rewardName3 = R.id.tv_rewardName3;
  public static final int tv_score_separator = R.id.tv_score_separator;
  public static final int tv_scorers = R.id.tv_scorers;
  public static final int tv_sets = R.id.tv_sets;
  public static final int tv_step_subtitle = R.id.tv_step_subtitle;
  public static final int tv_step_title = R.id.tv_step_title;
  public static final int tv_time = R.id.tv_time;
  public static final int tv_title = R.id.tv_title;
  public static final int tv_total = R.id.tv_total;
  public static final int userStakeTextId = R.id.userStakeTextId;
  public static final int v_expanded_content = R.id.v_expanded_content;
  public static final int v_plus_mission_next_step = R.id.v_plus_mission_next_step;
  public static final int v_score_details_divider = R.id.v_score_details_divider;
  public static final int venue = R.id.venue;
  public static final int viewCol1 = R.id.viewCol1;
  public static final int viewCol2 = R.id.viewCol2;
  public static final int viewCol3 = R.id.viewCol3;
  public static final int winningsText = R.id.winningsText;
  public static final int you_ll_also_earn_label = R.id.you_ll_also_earn_label;
}
