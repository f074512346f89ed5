/*
 * Empty marker interface; InjectionFragment implements it to mark itself as a view.
 */
package com.cynelia.library.base.view

interface IView
