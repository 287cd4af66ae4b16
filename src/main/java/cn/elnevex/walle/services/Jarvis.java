/*
 * Declares an empty public class with no members.
 */
package cn.elnevex.walle.services;

public class Jarvis {
}
