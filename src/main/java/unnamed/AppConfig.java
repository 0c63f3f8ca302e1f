package unnamed;

public class AppConfig {
    /**
     * selectedFileName, selectedRingtoneUri and selectedTitle start as null until a screen assigns
     * them.
     */
    public static String jsonFileName = "AppTestingJSONData",selectedFileName,selectedRingtoneUri,selectedTitle,dataFolder = "data";
    public static int cacheVersion=7,maxDownloads=3;
}
