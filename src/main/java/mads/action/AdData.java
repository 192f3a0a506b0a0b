package mads.action;

/**
 * The ad a JS-bridge action belongs to, as ActionManager hands it on.
 */
public class AdData {
}
