package unnamed;

public class AppConfig {
    /**
     * selectedFileName, selectedCategory and selectedTitle start as null until a screen assigns
     * them.
     */
    public static String jsonFileName = "AppTestingJSONData",selectedFileName,selectedCategory,selectedTitle,dataFolder = "data";
    public static int cacheVersion=7,maxDownloads=3;
}
