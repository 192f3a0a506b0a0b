package app.model;

/** A text the game sends in JSON to be copied and shared. */
public class PairBean {
    public String valueText;
}
