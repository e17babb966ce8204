/*
 * Holds only static data and no behaviour: int constants with small values from 0 to 62, and int
 * arrays whose entries all run in strictly ascending order with no value repeated inside one
 * array. Every field is set from a literal when the class initialises, and nothing is computed or
 * changed at run time. Each constant is a position to read from one of the arrays. It works only
 * with an array longer than its value. Many constants share a value, and many arrays share entries
 * at different positions, so a number means something only when paired with the array it was
 * chosen for.
 */
package com.google.android.material;

/**
 * Attribute id arrays and the indices of single attributes within them.
 */
public final class l {

  /**
   * Java copies the value of a static final int set from a literal into each class that reads it.
   * A changed value here reaches those classes only after they are compiled again, so stale
   * positions can survive an edit.
   */
  public static final int A = 6;
  public static final int A0 = 20;
  public static final int A1 = 11;
  public static final int A2 = 7;
  public static final int A6 = 35;
  public static final int B = 7;
  public static final int B0 = 21;
  public static final int B1 = 12;
  public static final int B2 = 8;
  /**
   * B3, B4 and B5 all hold 0, as do many names below. Position 0 is in range for every array in
   * this class, since none of them is empty.
   */
  public static final int B3 = 0;
  public static final int B4 = 0;
  public static final int B5 = 0;
  public static final int B6 = 36;
  public static final int C = 8;
  public static final int C0 = 22;
  public static final int C1 = 13;
  public static final int C2 = 9;
  public static final int C3 = 1;
  public static final int C4 = 1;
  public static final int C5 = 1;
  public static final int C6 = 37;
  public static final int D0 = 23;
  public static final int D1 = 14;
  public static final int D2 = 10;
  public static final int D4 = 2;
  public static final int D5 = 2;
  public static final int D6 = 38;
  public static final int E = 0;
  public static final int E0 = 24;
  public static final int E1 = 15;
  public static final int E2 = 11;
  public static final int E3 = 0;
  public static final int E4 = 3;
  public static final int E5 = 3;
  public static final int E6 = 39;
  public static final int F = 1;
  public static final int F0 = 25;
  public static final int F1 = 16;
  public static final int F2 = 12;
  public static final int F3 = 1;
  public static final int F4 = 4;
  public static final int F5 = 4;
  public static final int F6 = 40;
  public static final int G = 2;
  public static final int G0 = 26;
  public static final int G2 = 13;
  public static final int G3 = 2;
  public static final int G4 = 5;
  public static final int G5 = 5;
  public static final int G6 = 41;
  public static final int H = 3;
  public static final int H0 = 27;
  public static final int H1 = 0;
  public static final int H2 = 14;
  public static final int H4 = 6;
  public static final int H5 = 6;
  public static final int H6 = 42;
  public static final int I = 4;
  public static final int I0 = 28;
  public static final int I1 = 1;
  public static final int I2 = 15;
  public static final int I3 = 0;
  public static final int I4 = 9;
  public static final int I5 = 7;
  public static final int I6 = 43;
  public static final int J = 5;
  public static final int J0 = 29;
  public static final int J2 = 16;
  public static final int J3 = 1;
  public static final int J4 = 10;
  public static final int J5 = 8;
  public static final int J6 = 44;
  public static final int K = 6;
  public static final int K0 = 30;
  public static final int K1 = 0;
  public static final int K2 = 19;
  public static final int K3 = 2;
  public static final int K5 = 9;
  public static final int K6 = 45;
  public static final int L = 7;
  public static final int L0 = 31;
  public static final int L1 = 1;
  public static final int L2 = 20;
  public static final int L4 = 0;
  public static final int L5 = 10;
  public static final int L6 = 46;
  public static final int M = 8;
  public static final int M0 = 32;
  public static final int M3 = 0;
  public static final int M4 = 1;
  public static final int M5 = 12;
  public static final int M6 = 47;
  public static final int N = 9;
  public static final int N0 = 33;
  public static final int N1 = 0;
  public static final int N2 = 0;
  public static final int N4 = 2;
  public static final int N5 = 14;
  public static final int N6 = 48;
  public static final int O = 10;
  public static final int O0 = 34;
  public static final int O1 = 1;
  public static final int O2 = 1;
  public static final int O3 = 0;
  public static final int O4 = 3;
  public static final int O6 = 49;
  public static final int P = 11;
  public static final int P0 = 35;
  public static final int P1 = 2;
  public static final int P2 = 2;
  public static final int P3 = 1;
  public static final int P4 = 4;
  public static final int P5 = 0;
  public static final int P6 = 50;
  public static final int Q0 = 36;
  public static final int Q1 = 3;
  public static final int Q3 = 2;
  public static final int Q4 = 5;
  public static final int Q6 = 51;
  public static final int R = 0;
  public static final int R0 = 37;
  public static final int R1 = 4;
  public static final int R2 = 1;
  public static final int R3 = 3;
  public static final int R4 = 6;
  public static final int R5 = 0;
  public static final int R6 = 52;
  public static final int S = 1;
  /**
   * The run ending in 0 climbs by one from g0 = 0 through z0 = 19 and A0 = 20 to R0 = 37, then
   * jumps to S0 = 39 and ends at U0 = 41, so 38 has no name in it. 41 is the last position of f0,
   * which has 42 entries.
   */
  public static final int S0 = 39;
  public static final int S1 = 5;
  public static final int S2 = 2;
  public static final int S3 = 4;
  public static final int S4 = 7;
  public static final int S5 = 1;
  /**
   * The run ending in 6 climbs by one from a6 = 9 to R6 = 52, then jumps to S6 = 55 and ends at Z6
   * = 62. No constant in this class holds 53 or 54.
   */
  public static final int S6 = 55;
  public static final int T = 2;
  public static final int T0 = 40;
  public static final int T1 = 6;
  public static final int T2 = 3;
  public static final int T3 = 5;
  public static final int T5 = 2;
  public static final int T6 = 56;
  public static final int U = 3;
  public static final int U0 = 41;
  public static final int U1 = 7;
  public static final int U2 = 4;
  public static final int U3 = 6;
  public static final int U4 = 0;
  public static final int U5 = 3;
  public static final int U6 = 57;
  public static final int V = 4;
  public static final int V1 = 8;
  public static final int V2 = 6;
  public static final int V3 = 7;
  public static final int V5 = 4;
  public static final int V6 = 58;
  public static final int W = 5;
  /**
   * W0 to Z0 start again at 0 and climb to 3, so they only fit an array of at least four entries.
   */
  public static final int W0 = 0;
  public static final int W1 = 9;
  public static final int W2 = 7;
  public static final int W3 = 8;
  public static final int W4 = 0;
  public static final int W5 = 5;
  public static final int W6 = 59;
  public static final int X = 6;
  public static final int X0 = 1;
  public static final int X1 = 10;
  public static final int X2 = 8;
  public static final int X3 = 9;
  public static final int X4 = 1;
  public static final int X5 = 6;
  public static final int X6 = 60;
  public static final int Y = 7;
  public static final int Y0 = 2;
  public static final int Y1 = 11;
  public static final int Y2 = 9;
  public static final int Y3 = 10;
  public static final int Y4 = 2;
  public static final int Y5 = 7;
  public static final int Y6 = 61;
  public static final int Z = 8;
  public static final int Z0 = 3;
  public static final int Z1 = 12;
  public static final int Z3 = 11;
  public static final int Z5 = 8;
  /**
   * 62 is the largest constant here and the last valid position of Q5, which has 63 entries. No
   * other array is long enough for it, and reading any other array at 62 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int Z6 = 62;
  public static final int a0 = 9;
  public static final int a1 = 4;
  public static final int a2 = 15;
  public static final int a3 = 0;
  public static final int a4 = 12;
  public static final int a5 = 0;
  public static final int a6 = 9;
  public static final int b = 0;
  public static final int b0 = 10;
  public static final int b1 = 5;
  public static final int b2 = 16;
  public static final int b3 = 1;
  public static final int b4 = 13;
  public static final int b5 = 1;
  public static final int b6 = 10;
  public static final int b7 = 0;
  public static final int c = 1;
  public static final int c0 = 11;
  public static final int c1 = 6;
  public static final int c3 = 2;
  public static final int c4 = 14;
  public static final int c5 = 2;
  public static final int c6 = 11;
  public static final int c7 = 1;
  public static final int d = 2;
  public static final int d2 = 0;
  public static final int d3 = 3;
  public static final int d4 = 15;
  public static final int d5 = 3;
  public static final int d6 = 12;
  public static final int d7 = 2;
  public static final int e = 3;
  public static final int e0 = 3;
  public static final int e1 = 0;
  public static final int e3 = 4;
  public static final int e4 = 16;
  public static final int e5 = 4;
  public static final int e6 = 13;
  public static final int f = 4;
  public static final int f1 = 1;
  public static final int f2 = 1;
  public static final int f3 = 5;
  public static final int f4 = 17;
  public static final int f5 = 5;
  public static final int f6 = 14;
  public static final int g = 5;
  public static final int g0 = 0;
  public static final int g1 = 2;
  public static final int g2 = 2;
  public static final int g3 = 6;
  public static final int g4 = 18;
  public static final int g5 = 6;
  public static final int g6 = 15;
  public static final int h = 6;
  public static final int h0 = 1;
  public static final int h3 = 7;
  public static final int h4 = 19;
  public static final int h5 = 7;
  public static final int h6 = 16;
  public static final int i = 7;
  public static final int i0 = 2;
  public static final int i1 = 0;
  public static final int i2 = 0;
  public static final int i3 = 8;
  public static final int i4 = 20;
  public static final int i5 = 8;
  public static final int i6 = 17;
  public static final int j0 = 3;
  public static final int j1 = 1;
  public static final int j2 = 1;
  public static final int j3 = 9;
  public static final int j5 = 9;
  public static final int j6 = 18;
  public static final int k = 0;
  public static final int k0 = 4;
  public static final int k2 = 2;
  public static final int k4 = 0;
  public static final int k5 = 10;
  public static final int k6 = 19;
  public static final int l = 1;
  public static final int l0 = 5;
  public static final int l1 = 0;
  public static final int l3 = 0;
  public static final int l5 = 11;
  public static final int l6 = 20;
  public static final int m0 = 6;
  public static final int m1 = 1;
  public static final int m2 = 0;
  public static final int m3 = 1;
  public static final int m4 = 0;
  public static final int m5 = 12;
  public static final int m6 = 21;
  public static final int n = 0;
  public static final int n0 = 7;
  public static final int n1 = 2;
  public static final int n2 = 1;
  public static final int n3 = 2;
  public static final int n5 = 13;
  public static final int n6 = 22;
  public static final int o = 1;
  public static final int o0 = 8;
  public static final int o2 = 2;
  public static final int o3 = 3;
  public static final int o4 = 0;
  public static final int o5 = 14;
  public static final int o6 = 23;
  public static final int p = 2;
  public static final int p0 = 9;
  public static final int p1 = 0;
  public static final int p2 = 3;
  public static final int p3 = 4;
  public static final int p5 = 15;
  public static final int p6 = 24;
  public static final int q = 3;
  public static final int q0 = 10;
  public static final int q1 = 1;
  public static final int q3 = 5;
  public static final int q4 = 0;
  public static final int q5 = 16;
  public static final int q6 = 25;
  public static final int r = 4;
  public static final int r0 = 11;
  public static final int r1 = 2;
  public static final int r2 = 0;
  public static final int r3 = 6;
  public static final int r4 = 1;
  public static final int r5 = 17;
  public static final int r6 = 26;
  public static final int s = 5;
  public static final int s0 = 12;
  public static final int s1 = 3;
  public static final int s3 = 10;
  public static final int s4 = 2;
  public static final int s5 = 18;
  public static final int s6 = 27;
  public static final int t = 6;
  public static final int t0 = 13;
  public static final int t1 = 4;
  public static final int t2 = 0;
  public static final int t3 = 11;
  public static final int t4 = 3;
  public static final int t5 = 19;
  public static final int t6 = 28;
  public static final int u0 = 14;
  public static final int u1 = 5;
  public static final int u2 = 1;
  public static final int u4 = 4;
  public static final int u5 = 20;
  public static final int u6 = 29;
  public static final int v = 1;
  public static final int v0 = 15;
  public static final int v1 = 6;
  public static final int v2 = 2;
  public static final int v3 = 0;
  public static final int v4 = 5;
  public static final int v5 = 21;
  public static final int v6 = 30;
  public static final int w = 2;
  public static final int w0 = 16;
  public static final int w1 = 7;
  public static final int w2 = 3;
  public static final int w3 = 1;
  public static final int w4 = 6;
  public static final int w5 = 22;
  public static final int w6 = 31;
  public static final int x = 3;
  public static final int x0 = 17;
  public static final int x1 = 8;
  public static final int x2 = 4;
  public static final int x4 = 7;
  public static final int x5 = 23;
  public static final int x6 = 32;
  public static final int y = 4;
  public static final int y0 = 18;
  public static final int y1 = 9;
  public static final int y2 = 5;
  public static final int y3 = 0;
  public static final int y4 = 8;
  public static final int y5 = 24;
  public static final int y6 = 33;
  public static final int z = 5;
  public static final int z0 = 19;
  public static final int z1 = 10;
  public static final int z2 = 6;
  public static final int z3 = 1;
  public static final int z4 = 9;
  public static final int z5 = 25;
  public static final int z6 = 34;

  /**
   * Eight entries, so positions 0 to 7 are valid. Its fourth entry, 2130969011, also sits in D at
   * position 1 and in K4 at position 6. That is why an index must be used with the array it was
   * picked for.
   */
  public static final int[] a = {16842964, 16843919, 16844096, 2130969011, 2130969035, 2130969265, 2130969266, 2130969572};

  /**
   * Two entries, so only 0 and 1 are in range. A constant such as 2 would throw on read here even
   * though it is valid for most other arrays.
   */
  public static final int[] j = {2130969262, 2130969263};

  /**
   * Seven entries, positions 0 to 6.
   */
  public static final int[] m = {2130968689, 2130968699, 2130968701, 2130969120, 2130969337, 2130969380, 2130969734};

  /**
   * Nine entries, positions 0 to 8.
   */
  public static final int[] u = {16843065, 2130969108, 2130969143, 2130969351, 2130969522, 2130969524, 2130969708, 2130969711, 2130969713};

  /**
   * Twelve entries, positions 0 to 11. Its first entry, 2130968697, also opens Q at position 1 and
   * appears in M1, s2 and K4.
   */
  public static final int[] D = {2130968697, 2130969011, 2130969157, 2130969160, 2130969162, 2130969163, 2130969166, 2130969178, 2130969179, 2130969180, 2130969188, 2130969346};

  /**
   * Thirteen entries, positions 0 to 12. The last two, 2130969495 and 2130969498, recur in many
   * arrays below, each time at a different pair of positions.
   */
  public static final int[] Q = {16843840, 2130968697, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968715, 2130968716, 2130968717, 2130969096, 2130969495, 2130969498};

  /**
   * Thirteen entries. 2130968871, 2130968872, 2130968874, 2130968875 and 2130968877 sit here at
   * positions 8 to 12. In A4 the same values sit at 0, 1, 3, 4 and 6, so one attribute's position
   * must be taken per array.
   */
  public static final int[] d0 = {16843071, 16843072, 2130968757, 2130968758, 2130968759, 2130968761, 2130968762, 2130968763, 2130968871, 2130968872, 2130968874, 2130968875, 2130968877};

  /**
   * Forty-two entries, positions 0 to 41. For example, 2130969495 is at position 37 here but at
   * position 0 in A3.
   */
  public static final int[] f0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968771, 2130968772, 2130968775, 2130968776, 2130968778, 2130968779, 2130968780, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968793, 2130968794, 2130968795, 2130968797, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130969024, 2130969109, 2130969126, 2130969131, 2130969469, 2130969495, 2130969498, 2130969526, 2130969657, 2130969661};

  /**
   * Seven entries. Its values 2130969493 and 2130969545 sit here at positions 4 and 6, and in M2
   * at positions 1 and 2.
   */
  public static final int[] V0 = {2130968770, 2130968789, 2130968790, 2130968791, 2130969493, 2130969543, 2130969545};

  /**
   * Three entries, positions 0 to 2.
   */
  public static final int[] d1 = {2130969144, 2130969146, 2130969147};

  public static final int[] h1 = {2130968803, 2130968806};

  /**
   * Three entries. Its middle value, 2130969329, is also the only entry of j4.
   */
  public static final int[] k1 = {2130968804, 2130969329, 2130969494};

  /**
   * Seventeen entries, positions 0 to 16.
   */
  public static final int[] o1 = {2130968818, 2130968819, 2130968878, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969340, 2130969474, 2130969476, 2130969573, 2130969684, 2130969685, 2130969696};

  public static final int[] G1 = {2130969198, 2130969199};

  /**
   * Two entries. Its first value is also the only entry of c2.
   */
  public static final int[] J1 = {2130968707, 2130968708};

  /**
   * Seventeen entries, positions 0 to 16. 2130969495 and 2130969498 are at 13 and 14 here.
   */
  public static final int[] M1 = {16842766, 2130968697, 2130968698, 2130968718, 2130969011, 2130969024, 2130969051, 2130969052, 2130969109, 2130969121, 2130969339, 2130969446, 2130969469, 2130969495, 2130969498, 2130969526, 2130969727};

  /**
   * One entry, so 0 is the only valid position.
   */
  public static final int[] c2 = {2130968707};

  /**
   * Three entries, positions 0 to 2.
   */
  public static final int[] e2 = {16842927, 2130969174, 2130969269};

  public static final int[] h2 = {16843017, 16843264, 2130969092};

  /**
   * Four entries with consecutive values, positions 0 to 3.
   */
  public static final int[] l2 = {2130968690, 2130968691, 2130968692, 2130968693};

  /**
   * One entry; only position 0 is valid.
   */
  public static final int[] q2 = {16843296};

  /**
   * Twenty-one entries, positions 0 to 20. Four consecutive values, 16843191 to 16843194, sit here
   * at positions 1 to 4 and in Z2 at positions 0 to 3.
   */
  public static final int[] s2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968697, 2130968698, 2130968888, 2130969011, 2130969125, 2130969127, 2130969128, 2130969129, 2130969132, 2130969133, 2130969469, 2130969495, 2130969498, 2130969574, 2130969575};

  /**
   * Three entries, positions 0 to 2.
   */
  public static final int[] M2 = {2130968769, 2130969493, 2130969545};

  /**
   * Ten entries, positions 0 to 9.
   */
  public static final int[] Q2 = {16843277, 2130968962, 2130968963, 2130968964, 2130968965, 2130969379, 2130969456, 2130969755, 2130969756, 2130969757};

  /**
   * Ten entries, positions 0 to 9.
   */
  public static final int[] Z2 = {16843191, 16843192, 16843193, 16843194, 2130969158, 2130969167, 2130969168, 2130969175, 2130969176, 2130969180};

  /**
   * Twelve entries, positions 0 to 11.
   */
  public static final int[] k3 = {16843237, 2130968760, 2130968771, 2130968773, 2130968774, 2130968775, 2130969469, 2130969495, 2130969498, 2130969568, 2130969574, 2130969575};

  /**
   * Two entries. x3 holds the same values in the same order, but it is a separate array object. So
   * u3 == x3 is false while Arrays.equals(u3, x3) is true.
   */
  public static final int[] u3 = {2130968754, 2130969728};

  public static final int[] x3 = {2130968754, 2130969728};

  /**
   * Two entries; both values also close out Q, at positions 11 and 12 there.
   */
  public static final int[] A3 = {2130969495, 2130969498};

  /**
   * D3 and H3 differ only in their first entry and share their last two.
   */
  public static final int[] D3 = {16843958, 16844159, 2130969268};

  public static final int[] H3 = {16842804, 16844159, 2130969268};

  /**
   * One entry; only position 0 is valid.
   */
  public static final int[] L3 = {2130969373};

  /**
   * Twenty-three entries, positions 0 to 22.
   */
  public static final int[] N3 = {16842964, 16842973, 16843039, 2130969011, 2130969102, 2130969157, 2130969159, 2130969161, 2130969162, 2130969163, 2130969164, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969177, 2130969180, 2130969346, 2130969495, 2130969498};

  /**
   * One entry, the same value found at position 1 of k1.
   */
  public static final int[] j4 = {2130969329};

  public static final int[] l4 = {2130969150};

  public static final int[] n4 = {2130968714};

  /**
   * Ten entries, positions 0 to 9.
   */
  public static final int[] p4 = {2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893};

  /**
   * Eleven entries, positions 0 to 10. The first seven values are consecutive from 2130968871 to
   * 2130968877.
   */
  public static final int[] A4 = {2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130969495, 2130969498, 2130969574, 2130969575};

  /**
   * Eight entries, positions 0 to 7.
   */
  public static final int[] K4 = {16843039, 2130968613, 2130968671, 2130968694, 2130968697, 2130968698, 2130969011, 2130969335};

  /**
   * One entry, the same value that ends u3 and x3.
   */
  public static final int[] T4 = {2130969728};

  /**
   * Three entries, positions 0 to 2.
   */
  public static final int[] V4 = {16842754, 16842994, 16843087};

  /**
   * Twenty-six entries. The values climb by one from 2130969601 to 2130969627, with 2130969624
   * absent. So the last three sit one position lower than a plain count from the first value would
   * give.
   */
  public static final int[] Z4 = {2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969625, 2130969626, 2130969627};

  /**
   * Sixteen entries, positions 0 to 15.
   */
  public static final int[] A5 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969081, 2130969090, 2130969632, 2130969660};

  /**
   * One entry; only position 0 is valid.
   */
  public static final int[] O5 = {2130969658};

  /**
   * Sixty-three entries, positions 0 to 62, the longest array here. It is the only one that fits
   * indices above 41.
   */
  public static final int[] Q5 = {16842766, 16842906, 16843088, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969036, 2130969104, 2130969105, 2130969106, 2130969107, 2130969114, 2130969115, 2130969116, 2130969117, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969421, 2130969422, 2130969423, 2130969442, 2130969443, 2130969444, 2130969495, 2130969498, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969584, 2130969585, 2130969586};

  /**
   * Three entries, positions 0 to 2. Its first value, 16842804, is also the first entry of f0 and
   * H3.
   */
  public static final int[] a7 = {16842804, 2130969022, 2130969023};

}
