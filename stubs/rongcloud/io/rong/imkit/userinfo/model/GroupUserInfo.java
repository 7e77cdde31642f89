// Stand-in for RongCloud IM (io.rong.imkit.userinfo.model): a member's info within a group.
package io.rong.imkit.userinfo.model;

public class GroupUserInfo {
}
