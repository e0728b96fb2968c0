/*
 * Runs member list, create, update and delete requests through RetrofitClient.apiService in
 * viewModelScope, so they are cancelled when the ViewModel is cleared. Each call reports through
 * callback(success, result). When the response code is 200, success is true and result is the
 * response data. Otherwise success is false and result is the response message. The callers must
 * cast result to the type they expect.
 */
package com.melridor.dreamer.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melridor.dreamer.util.RetrofitClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MemberModel : ViewModel(){

    /**
     * On code 200 the member data is passed as Any?, otherwise the message.
     */
    fun getMembers(callback:(success:Boolean,result:Any?)->Unit){
        viewModelScope.launch {
            val res = RetrofitClient.apiService.getMembers()
            // Switches to the main dispatcher before invoking the callback so that the caller can
            // update views directly.
            withContext(Dispatchers.Main){
                if(res.code == 200){
                    callback(true,res.data)
                }else{
                    callback(false,res.message)
                }
            }

        }
    }

    fun deleteMember(id:Int,callback:(success:Boolean,result:Any?)->Unit){
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so this callback also reaches the caller
            // on the main thread.
            val result = RetrofitClient.apiService.deleteMember(id)
            if(result.code==200){
                callback(true,result.data)
            }else{
                callback(false,result.message)
            }
        }
    }

    fun saveMember(member:String,default:Int,callback:(success:Boolean,result:Any?)->Unit)
    {
        viewModelScope.launch {
            // The member string and the default flag are sent exactly as given.
            val result = RetrofitClient.apiService.saveMember(member,default)
            if(result.code==200){
                callback(true,result.data)
            }else{
                callback(false,result.message)
            }
        }
    }

    fun updateMember(id:Int,member:String,default:Int,callback:(success:Boolean,result:Any?)->Unit){
        viewModelScope.launch {
            // Updates the member with this id, sending the new member string and default flag.
            val result = RetrofitClient.apiService.updateMember(id,member,default)
            if(result.code==200){
                callback(true,result.data)
            }else{
                callback(false,result.message)
            }
        }
    }
}
