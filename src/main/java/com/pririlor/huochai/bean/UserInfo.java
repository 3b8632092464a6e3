/*
 * Serializable holder that wraps a User together with its check-in duration, rank data for
 * exchange value, fire and karma, and two self markers. User.getUserInfo fills user_info and
 * last_checkin_duration; the other fields change only through their setters.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private User user_info;

    /**
     * Public, and written directly by User.getUserInfo, so it has no accessor.
     */
    public int last_checkin_duration;

    private String oneself;

    public void setOneself(String oneself) {
        this.oneself = oneself;
    }

    public String getOneself() {
        return oneself;
    }

    public void setMyself(Boolean myself) {
        this.myself = myself;
    }

    public Boolean getMyself() {
        return myself;
    }

    /**
     * A boxed Boolean, null until set; it sits beside the String oneself, and neither setter
     * touches the other.
     */
    private Boolean myself;

    public UserRank getUser_ranks() {
        return user_ranks;
    }

    public void setUser_ranks(UserRank user_ranks) {
        this.user_ranks = user_ranks;
    }

    private UserRank user_ranks;

    public User getUser_info() {
        return user_info;
    }

    public void setUser_info(User user_info) {
        this.user_info = user_info;
    }

    /**
     * A non-static inner class: each instance needs and keeps a reference to an enclosing
     * UserInfo, so it can only be created through one, and serializing it also serializes that
     * UserInfo.
     */
    public class UserRank implements Serializable {
        private Rank exchange_value;
        private Rank fire;
        private Rank karma;

        public Rank getExchange_value() {
            return exchange_value;
        }

        public void setExchange_value(Rank exchange_value) {
            this.exchange_value = exchange_value;
        }

        public Rank getFire() {
            return fire;
        }

        public void setFire(Rank fire) {
            this.fire = fire;
        }

        public Rank getKarma() {
            return karma;
        }

        public void setKarma(Rank karma) {
            this.karma = karma;
        }
    }

    /**
     * One rank entry with an int order and three strings; it is also an inner class tied to an
     * enclosing UserInfo.
     */
    public class Rank implements Serializable {
        private String display;
        private int order;
        private String ranking;
        private String show;

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }
    }
}
