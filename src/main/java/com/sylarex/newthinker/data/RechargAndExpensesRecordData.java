/*
 * Plain record of one account entry: an amount as text, a pay type number, a consume value, a name
 * and the time.
 */
package com.sylarex.newthinker.data;

/**
 * One recharge or one alarm call of the phone alarm account. time is in seconds.
 */
public class RechargAndExpensesRecordData {

    /**
     * In seconds, so multiply by 1000 before handing it to java.util.Date or any API that expects
     * milliseconds.
     */
    private long time;
    private String money;
    private int payType;
    private String consume;
    private String name;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
