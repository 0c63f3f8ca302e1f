/*
 * One row of the song list. A header that has been collapsed keeps its hidden rows in children,
 * which is otherwise null.
 */
package unnamed;

import java.util.List;

public class SongItem {
    public int type;//0 for header,1 for child
    public String title,fileName;
    public List<SongItem> children;

    public SongItem(int type, String title, String fileName) {
        this.type = type;
        this.title = title;
        this.fileName = fileName;
    }
}
