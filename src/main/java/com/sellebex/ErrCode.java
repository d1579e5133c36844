/*
 * Pairs each error with a numeric code sent to the client and a display message. Codes 400–420
 * cover request, room and game-rule errors, such as not logged in, room full or a wrong card type,
 * and 500–503 cover data and server-side failures. getCode and getInfo return the two values
 * unchanged.
 */
package com.sellebex;

public enum ErrCode {

    illegal_request(400, "非法数据请求，请先登录"),
    no_join_room(401, "未加入任何房间"),
    room_playing(402, "牌局进行中"),
    no_discard_player(403, "非出牌方不能操作"),
    joined_room(404, "已加入其它房间"),
    room_not_exist(405, "房间不存在或已被解散"),
    illegal_operation(406, "非法操作"),
    room_not_playing(407, "牌局未开始"),
    wait_other_operation(408, "请等待其他玩家更高级别的操作"),
    not_hava_card(409, "不存在的牌数据"),
    cannot_confirm_friend(410, "不符合规则的牌不能确定朋友"),
    player_readied(411, "玩家已准备"),
    banker_friend_no_confirm(412, "庄家朋友未确定"),
    card_type_err(413, "牌型错误"),
    not_over_pre_card(414, "不能压死上家的牌"),
    cannot_pass_self(415, "此轮首个出牌方"),
    cd_expire(416, "倒计时已过期"),
    room_full(417, "房间满员"),
    create_room_faild(418, "创建房间失败"),
    cannot_op_que_card(419, "不能对定缺类型的牌进行操作"),
    ding_que_type_err(420, "定缺类型错误"),
    data_err(500, "数据错误"),
    player_data_not_exist(501, "玩家数据不存在或已在其它设备登录"),
    interface_disenable(502, "接口未启用"),
    update_data_err(503, "更新数据错误");
    /**
     * Codes are unique across constants and appear to be what the client uses to pick its message.
     */
    private final int code;
    private final String desc;

    ErrCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return desc;
    }

}
