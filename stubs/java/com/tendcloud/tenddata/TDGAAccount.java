/*
 * Stand-in for TalkingData's account (not served): keeps the account the game sets, and logs it
 * under the tag "StandIn".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED }

    public enum Gender { MALE, FEMALE }

    public static TDGAAccount current;
    public final String accountId;
    public String accountName;
    public AccountType accountType;
    public Gender gender;
    public int level;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        Log.i("StandIn", "TDGAAccount.setAccount " + accountId);
        return current;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
        Log.i("StandIn", "TDGAAccount.setAccountName " + accountName);
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        Log.i("StandIn", "TDGAAccount.setAccountType " + accountType);
    }

    public void setGender(Gender gender) {
        this.gender = gender;
        Log.i("StandIn", "TDGAAccount.setGender " + gender);
    }

    public void setLevel(int level) {
        this.level = level;
        Log.i("StandIn", "TDGAAccount.setLevel " + level);
    }
}
