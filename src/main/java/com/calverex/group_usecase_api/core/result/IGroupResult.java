package com.calverex.group_usecase_api.core.result;

/** The outcome of saving a group; its kind depends on the group type. */
public interface IGroupResult {
}
