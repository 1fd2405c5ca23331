/*
 * Abstract AppCompatActivity base with no members of its own, for framework activities to extend.
 */
package com.calverex.smart.api.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseFrameworkActivity extends AppCompatActivity {
}
