/*
 * ProfileManager sets userId and userName to the same id; userAvatar stays null.
 */
package com.solvero.kx.jingjiabao.trtc.trtccalling.model.login;

/**
 * 通话用户信息
 */
public class UserModel {
    public String userId;
    public String userName;
    public String userAvatar;
}
