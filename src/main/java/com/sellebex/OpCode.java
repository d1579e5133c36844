/*
 * Holds the constant ids that tag client–server messages for login, heartbeat, room handling and
 * each card action in a game. Most ids are numeric strings, but cmd_err_code is a short and
 * core_cmd is an int, so they are not compared the same way. The follow ids are plain words rather
 * than numbers.
 */
package com.sellebex;

public class OpCode {

    public static final int core_cmd = 0xFFFFFF;

    /**
     * Login and heartbeat use ids below 1000; binding, room and in-game actions use 1000 and
     * above.
     */
    public static final String cmd_login = "100";
    public static final String cmd_heart_beat = "99";
    public static final short cmd_err_code = 777;
    public static final String cmd_bind_socket = "1000";
    public static final String cmd_create_room = "1001";
    public static final String cmd_join_room = "1002";
    public static final String cmd_distribute = "1003";
    public static final String cmd_chu_card = "1004";
    public static final String cmd_mo_card = "1005";
    public static final String cmd_peng = "1006";
    public static final String cmd_chi = "1007";
    public static final String cmd_hu = "1008";
    public static final String cmd_pass = "1009";
    public static final String cmd_show_opt_btn = "1010";
    public static final String cmd_bu = "1011";
    public static final String cmd_gang = "1012";
    public static final String cmd_indicator = "1013";
    public static final String cmd_cd_end = "1014";
    public static final String cmd_score = "1015";
    public static final String cmd_huan_sanzhang = "1020";
    public static final String cmd_ding_que = "1021";
    public static final String cmd_cancel_gang = "1022";
    public static final String cmd_gang_end = "1023";
    public static final String cmd_game_over = "1030";

    //follow cmd支持
    public static final String cmd_peng_follow = "peng_follow";
    public static final String cmd_chi_follow = "chi_follow";
    public static final String cmd_gang_follow = "gang_follow";
    public static final String cmd_hu_follow = "hu_follow";
}
