package app.clipboard;

/**
 * What the clipboard held: type 0 nothing recognized, 1 the plain text matched, 2 the html text
 * matched.
 */
public class ClipInfo {

    /**
     * type stays 0 until setType is called. text and htmlText stay null until they are set.
     */
    private int type = 0;
    private String text;
    private String htmlText;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }
}
