// Stand-in for the Tencent MTA analytics SDK (com.tencent.stat), which can't be had here: events and pages are
// taken and dropped (nothing is sent). A game user.
package com.tencent.stat;

public class StatGameUser {

    private String worldName;
    private String account;
    private String level;

    public String getWorldName() {
        return worldName;
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
