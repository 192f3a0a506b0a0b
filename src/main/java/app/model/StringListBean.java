package app.model;

/** Product ids and their aliases, as the game sends them in JSON. */
public class StringListBean {
    public String[] names;
    public String[] aliases;
}
