package unnamed;

/**
 * One row of the songs table: the raw file name, its category, the favourite flag and the name
 * shown in the list.
 */
public class Song {
    /**
     * All four fields are strings, the favourite flag included, and none of them changes after
     * construction.
     */
    private String name, category, favourite, showName;

    public Song(String name, String category, String favourite, String showName) {
        this.name = name;
        this.category = category;
        this.favourite = favourite;
        this.showName = showName;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getFavourite() {
        return favourite;
    }

    public String getShowName() {
        return showName;
    }
}
