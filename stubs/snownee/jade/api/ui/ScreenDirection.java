// Stand-in for Jade's ScreenDirection: a side of a tooltip line.
package snownee.jade.api.ui;

public enum ScreenDirection {
    DOWN
}
