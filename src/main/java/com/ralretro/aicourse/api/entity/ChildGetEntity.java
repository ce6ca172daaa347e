package com.ralretro.aicourse.api.entity;

/** Body {user_id} of get_all_child_account: the same request body as AccountIdEntity. */
public class ChildGetEntity extends AccountIdEntity {
}
