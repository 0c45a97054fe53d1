/*
 * Holds an account and password that cannot change after construction and carries them through a
 * Parcel, so a UserCard can travel in intent extras or bundles. writeToParcel writes the two
 * strings and the Parcel constructor reads them back. CREATOR is the static field Android uses to
 * rebuild instances and arrays.
 */
package com.taltalia.eye.account.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

/** An account being registered: its name (e-mail, or phone with country code) and password. */
public class UserCard implements Parcelable {
    private final String account;
    private final String password;

    public UserCard(String account, String password) {
        this.account = account;
        this.password = password;
    }

    /**
     * Reads in the same order writeToParcel writes, account then password; swapping either order
     * would swap the two values.
     */
    protected UserCard(Parcel in) {
        account = in.readString();
        password = in.readString();
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        // 0: the contents carry no file descriptors.
        return 0;
    }

    public static final Creator<UserCard> CREATOR = new Creator<UserCard>() {
        @Override
        public UserCard createFromParcel(Parcel in) {
            return new UserCard(in);
        }

        @Override
        public UserCard[] newArray(int size) {
            return new UserCard[size];
        }
    };
}
