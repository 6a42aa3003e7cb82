/*
 * An empty view model; all its behavior comes from BaseViewModel.
 */
package com.gm.home.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class AgreementViewModel : BaseViewModel()
