/*
 * Turns server response beans for homes, rooms and members into the SDK's HomeBean, RoomBean and
 * MemberBean types. Each single-bean method first copies every field whose name matches by
 * round-tripping the response through fastjson, then sets the fields whose names differ by hand.
 * The list methods map each element through the matching single-bean method. A home's rooms go
 * through the room converter, so one call converts a home together with its rooms, and a null
 * input list comes back as an empty list rather than null.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.bean.MemberResponseBean;
import com.calverex.sdk.home.bean.RoomResponseBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Converts server response beans into home, room and member beans
 */
public class HomeBeanConverter {

    /**
     * The JSON round trip copies same-named fields. The setters after it map gid to homeId,
     * nickName to inviteName and dealStatus to homeStatus. They also replace whatever rooms the
     * copy produced with RoomBeans built by toRoomBean, so each room id comes from the response's
     * id.
     */
    public static HomeBean toHomeBean(HomeResponseBean homeResponseBean) {
        HomeBean homeBean = JSON.parseObject(JSON.toJSONString(homeResponseBean), HomeBean.class);
        homeBean.setRooms(toRoomBeanList(homeResponseBean.getRooms()));
        homeBean.setHomeId(homeResponseBean.getGid());
        homeBean.setInviteName(homeResponseBean.getNickName());
        homeBean.setHomeStatus(homeResponseBean.getDealStatus());
        homeBean.setRole(homeResponseBean.getRole());
        return homeBean;
    }

    /**
     * Keeps input order; a null list yields an empty ArrayList.
     */
    public static List<HomeBean> toHomeBeanList(List<HomeResponseBean> responseBeans) {
        List<HomeBean> homeBeans = new ArrayList<>();
        if(responseBeans==null){
            return homeBeans;
        }
        for (HomeResponseBean responseBean : responseBeans) {
            homeBeans.add(toHomeBean(responseBean));
        }
        return homeBeans;
    }


    /**
     * Returns a CopyOnWriteArrayList, so iterating it does not throw
     * ConcurrentModificationException if the list is changed meanwhile; a null input yields an
     * empty one.
     */
    public static List<RoomBean> toRoomBeanList(List<RoomResponseBean> roomResponseBeans) {
        List<RoomBean> roomBeans = new CopyOnWriteArrayList<>();
        if(roomResponseBeans == null) return roomBeans;
        for (RoomResponseBean roomResponseBean : roomResponseBeans) {
            roomBeans.add(toRoomBean(roomResponseBean));
        }
        return roomBeans;
    }

    /**
     * Only id is renamed, to roomId; every other room field relies on matching names in the JSON
     * copy.
     */
    public static RoomBean toRoomBean(RoomResponseBean roomResponseBean) {
        RoomBean roomBean = JSON.parseObject(JSON.toJSONString(roomResponseBean), RoomBean.class);
        roomBean.setRoomId(roomResponseBean.getId());
        return roomBean;
    }

    /**
     * Same pattern as the home list: null input gives an empty ArrayList, and order is kept.
     */
    public static List<MemberBean> toMemberBeanList(List<MemberResponseBean> memberResponseBeans) {
        List<MemberBean> memberBeans = new ArrayList<>();
        if(memberResponseBeans == null) return memberBeans;
        for (MemberResponseBean memberResponseBean : memberResponseBeans) {
            memberBeans.add(toMemberBean(memberResponseBean));
        }
        return memberBeans;
    }

    /**
     * After the JSON copy, six fields are set explicitly: gid becomes homeId, id becomes memberId,
     * name becomes nickName, username becomes account, dealStatus becomes memberStatus, and role
     * is copied again.
     */
    public static MemberBean toMemberBean(MemberResponseBean memberResponseBean) {
        MemberBean memberBean = JSON.parseObject(JSON.toJSONString(memberResponseBean), MemberBean.class);
        memberBean.setHomeId(memberResponseBean.getGid());
        memberBean.setMemberId(memberResponseBean.getId());
        memberBean.setNickName(memberResponseBean.getName());
        memberBean.setAccount(memberResponseBean.getUsername());
        memberBean.setMemberStatus(memberResponseBean.getDealStatus());
        memberBean.setRole(memberResponseBean.getRole());
        return memberBean;
    }

}
