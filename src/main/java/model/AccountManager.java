package model;

/** The signed-in account and its balance: coins for comments and likes, gems for followers. */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();
    private User currentUser;
    private int coins;
    private int gems;

    public static AccountManager getInstance() {
        return instance;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setUser(User user) {
        currentUser = user;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getGems() {
        return gems;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }
}
