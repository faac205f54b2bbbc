package com.solvero.appbase.ui.detail_page.model;

/**
 * 分组划分线的data model
 */
public class GroupSplitModel extends Model {
}
