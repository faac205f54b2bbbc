package com.solvero.appbase.ui.detail_page.model;

/**
 * 四周留白，当中横线的分割线model
 */
public class InnerCutLineModel extends Model {
}
