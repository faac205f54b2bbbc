/*
 * Orders SortModel entries by their sort letters: "@" sorts before every other value, "#" after
 * every other value, and all remaining letters fall between them in plain string order.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.utils;

import com.solvero.kx.jingjiabao.MainMenu.subscription.model.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

  /**
   * Equal letters return 0 first, so two "@" or two "#" entries tie.
   */
  public int compare(SortModel o1, SortModel o2) {
    if (o1.getSortLetters().equals(o2.getSortLetters())) {
      return 0;
    } else if (o1.getSortLetters().equals("@")
        || o2.getSortLetters().equals("#")) {
      return -1;
    } else if (o1.getSortLetters().equals("#")
        || o2.getSortLetters().equals("@")) {
      return 1;
    } else {
      return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
  }

}
