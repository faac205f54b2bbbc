/*
 * Holds the package's custom permission names as string constants, so code can refer to them by
 * field. Every value is a permission name under the app's package; most of them contain push in
 * their path.
 */
package com.solvero.kx.jingjiabao;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.solvero.kx.jingjiabao.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.solvero.kx.jingjiabao.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.solvero.kx.jingjiabao.permission.MIPUSH_RECEIVE";
    public static final String PUSH_PROVIDER = "com.solvero.kx.jingjiabao.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.solvero.kx.jingjiabao.permission.PUSH_WRITE_PROVIDER";
    public static final String MESSAGE = "com.solvero.kx.jingjiabao.push.permission.MESSAGE";
    public static final String PROCESS_PUSH_MSG = "com.solvero.kx.jingjiabao.permission.PROCESS_PUSH_MSG";
  }
}
