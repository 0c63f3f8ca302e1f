/*
 * Holds static values shared across screens: a list named selectedSongs and a developer page link.
 */
package unnamed;

import java.util.ArrayList;

public class SharedData {
    public static ArrayList<String> selectedSongs = new ArrayList<>();
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample Studio";
}
