/*
 * Holds named numeric constants: three byte codes, two small int codes, a run of int codes whose
 * names give their value in hexadecimal, and one large code. The class has no state or methods,
 * and each constant's meaning is set by the code that uses it.
 */
package com.tuya.sdk.bluetooth;

public class MeshCodes {

    /**
     * Declared as byte so they can be stored into byte arrays without a cast.
     */
    public static final byte BYTE_CODE_0 = 0;
    public static final byte BYTE_CODE_2 = 2;
    public static final byte BYTE_CODE_3 = 3;

    public static final int CODE_1 = 1;
    public static final int CODE_6 = 6;



    /**
     * Each name ends in the hexadecimal form of its value: 0x8000 is 32768, and the following
     * constants rise by one, so 0x800A is 32778. All of them exceed Short.MAX_VALUE, which is
     * 32767, so casting one to short gives a negative number; for example, 32768 becomes -32768.
     */
    public static final int CODE_8000 = 32768;
    public static final int CODE_8001 = 32769;
    public static final int CODE_8002 = 32770;
    public static final int CODE_8003 = 32771;
    public static final int CODE_8008 = 32776;
    public static final int CODE_8009 = 32777;
    public static final int CODE_800A = 32778;
    public static final int CODE_800B = 32779;
    public static final int CODE_800C = 32780;
    public static final int CODE_800D = 32781;
    public static final int CODE_800E = 32782;
    public static final int CODE_800F = 32783;
    public static final int CODE_8010 = 32784;
    public static final int CODE_8011 = 32785;
    public static final int CODE_8012 = 32786;
    public static final int CODE_8013 = 32787;
    public static final int CODE_8014 = 32788;
    public static final int CODE_8015 = 32789;
    public static final int CODE_8016 = 32790;
    public static final int CODE_8017 = 32791;
    public static final int CODE_8018 = 32792;
    public static final int CODE_8019 = 32793;
    public static final int CODE_801A = 32794;
    public static final int CODE_801B = 32795;
    public static final int CODE_801C = 32796;
    public static final int CODE_801D = 32797;
    public static final int CODE_801E = 32798;
    public static final int CODE_801F = 32799;
    public static final int CODE_8020 = 32800;
    public static final int CODE_8021 = 32801;
    public static final int CODE_8022 = 32802;
    public static final int CODE_8023 = 32803;
    public static final int CODE_8024 = 32804;
    public static final int CODE_8025 = 32805;
    public static final int CODE_8026 = 32806;
    public static final int CODE_8027 = 32807;
    public static final int CODE_8028 = 32808;
    public static final int CODE_8029 = 32809;
    public static final int CODE_802A = 32810;
    public static final int CODE_802B = 32811;
    public static final int CODE_802C = 32812;
    public static final int CODE_802D = 32813;
    public static final int CODE_802E = 32814;
    /**
     * The sequence jumps from 0x802E to 0x8038, and no constants are declared for 0x802F through
     * 0x8037.
     */
    public static final int CODE_8038 = 32824;
    public static final int CODE_8039 = 32825;
    public static final int CODE_803A = 32826;
    public static final int CODE_803B = 32827;
    public static final int CODE_803C = 32828;
    public static final int CODE_803D = 32829;
    public static final int CODE_803E = 32830;
    public static final int CODE_803F = 32831;
    public static final int CODE_8040 = 32832;
    public static final int CODE_8041 = 32833;
    public static final int CODE_8042 = 32834;
    public static final int CODE_8043 = 32835;
    public static final int CODE_8044 = 32836;
    public static final int CODE_8045 = 32837;
    public static final int CODE_8046 = 32838;
    public static final int CODE_8047 = 32839;
    public static final int CODE_8048 = 32840;
    public static final int CODE_8049 = 32841;
    public static final int CODE_804A = 32842;
    public static final int CODE_804B = 32843;
    public static final int CODE_804C = 32844;
    public static final int CODE_804D = 32845;
    public static final int CODE_804E = 32846;

    /**
     * Unlike the names above, this name repeats the decimal value rather than a hexadecimal one.
     */
    public static final int CODE_13750279 = 13750279;

}
