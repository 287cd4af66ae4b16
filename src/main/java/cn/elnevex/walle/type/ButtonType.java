/*
 * String constants naming the two button kinds, click and view.
 */
package cn.elnevex.walle.type;

public class ButtonType {

	public static final String CLICK = "click";
	public static final String VIEW = "view";
	
	
}
