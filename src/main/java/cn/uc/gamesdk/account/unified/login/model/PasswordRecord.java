package cn.uc.gamesdk.account.unified.login.model;

public interface PasswordRecord {

    /**
     * Plaintext password held by a record.
     */
    String getPassword();

    void setPassword(String p);

    boolean isRandomPassword();

    void setRandomPassword(boolean b);

}
