package do2.if2.if2.initial;

/**
 * The game/init reply: game name and icon, the login validity window in days, and the
 * maintenance text (HTML) when the game is under maintenance.
 */
public class InitInfo {
    public String gameName;
    public String gameIcon;
    /**
     * A plain int, so it stays 0 if never set.
     */
    public int validity;
    public String maintenanceContent;
}
