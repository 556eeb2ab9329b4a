/*
 * Maps one page of a paged Gson response: its records, total count, page count and current page.
 */
package com.belbetec.electricframework.paging

import com.google.gson.annotations.Expose

class ApiRespPage<T>{
         /**
          * lateinit, so reading records before Gson fills it throws.
          */
         @Expose
         lateinit var records : List<T>

         @Expose
         var total: Int = 0

         @Expose
         var pages: Int = 0

         @Expose
         var current: Int = 0
 }
