/*
 * Unread counts for each message tab, as ints; any count left unfilled stays 0, which reads the
 * same as nothing unread.
 */
package cn.cylaro.jrqx.ui.msg.entity;

/**
 * 消息页各项未读数
 */
public class RedPointEntity {
    private int praise;
    private int fans;
    private int letter;
    private int friend;
    private int follow;

    public int getPraise() {
        return praise;
    }

    public int getFans() {
        return fans;
    }

    public int getLetter() {
        return letter;
    }

    public int getFriend() {
        return friend;
    }

    public int getFollow() {
        return follow;
    }
}
