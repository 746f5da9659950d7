/*
 * Retrofit description of the agent's account endpoints: help, about, feedback, profile and
 * password edits, phone change, WeChat binding, income and balance, withdrawals and their history,
 * system messages, goods categories and items, and image upload. Each method is a POST whose path
 * is resolved against the Retrofit base URL. The returned Call sends nothing until it is executed
 * or enqueued, and each Call can run only once. Most methods take a single params object as the
 * body, converted by the Retrofit instance's converter, and return the matching result type.
 */
package com.obveren.kuaichudaili.reposition;

import com.obveren.kuaichudaili.domain.params.AboutsUsParams;
import com.obveren.kuaichudaili.domain.params.AddOpinionInfoParams;
import com.obveren.kuaichudaili.domain.params.AgentAccBalanceParams;
import com.obveren.kuaichudaili.domain.params.AgentWithDrawParams;
import com.obveren.kuaichudaili.domain.params.BindWChatParams;
import com.obveren.kuaichudaili.domain.params.EditAgentUserParams;
import com.obveren.kuaichudaili.domain.params.EditPWCusParams;
import com.obveren.kuaichudaili.domain.params.EditTelphoneParams;
import com.obveren.kuaichudaili.domain.params.ForgetPwdAgentUserResult;
import com.obveren.kuaichudaili.domain.params.HelpCenterParams;
import com.obveren.kuaichudaili.domain.params.ListAllGoodCategoryParams;
import com.obveren.kuaichudaili.domain.params.ListGoodInfoBySiteAppParams;
import com.obveren.kuaichudaili.domain.params.ListWithDrawByAgentParams;
import com.obveren.kuaichudaili.domain.params.LookUserParams;
import com.obveren.kuaichudaili.domain.params.SysChatParams;
import com.obveren.kuaichudaili.domain.params.UploadParams;
import com.obveren.kuaichudaili.domain.params.UserinfoParams;
import com.obveren.kuaichudaili.domain.params.ViewGoodInfoAppParams;
import com.obveren.kuaichudaili.domain.params.ViewIncomeDetailParams;
import com.obveren.kuaichudaili.domain.params.ViewIncomeParams;
import com.obveren.kuaichudaili.domain.params.agentGoodCategory;
import com.obveren.kuaichudaili.domain.result.AboutsUsResult;
import com.obveren.kuaichudaili.domain.result.AddOpinionInfoResult;
import com.obveren.kuaichudaili.domain.result.AgentAccBalanceResult;
import com.obveren.kuaichudaili.domain.result.AgentWithDrawResult;
import com.obveren.kuaichudaili.domain.result.BindWChatResult;
import com.obveren.kuaichudaili.domain.result.EditAgentUserResult;
import com.obveren.kuaichudaili.domain.result.EditPWCusResult;
import com.obveren.kuaichudaili.domain.result.EditTelphoneResult;
import com.obveren.kuaichudaili.domain.result.ForgetPwdAgentUserParams;
import com.obveren.kuaichudaili.domain.result.HelpCenterResult;
import com.obveren.kuaichudaili.domain.result.ListAllGoodCategoryResult;
import com.obveren.kuaichudaili.domain.result.ListGoodInfoBySiteAppResult;
import com.obveren.kuaichudaili.domain.result.ListWithDrawByAgentResult;
import com.obveren.kuaichudaili.domain.result.LookUserResult;
import com.obveren.kuaichudaili.domain.result.SysChatResult;
import com.obveren.kuaichudaili.domain.result.UploadResult;
import com.obveren.kuaichudaili.domain.result.UserinfoResult;
import com.obveren.kuaichudaili.domain.result.ViewGoodInfoAppResult;
import com.obveren.kuaichudaili.domain.result.ViewIncomeDetailResult;
import com.obveren.kuaichudaili.domain.result.ViewIncomeResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * listAllGoodCategory is overloaded: an agentGoodCategory argument posts to
 * goodCategory/agentGoodCategory, and a ListAllGoodCategoryParams argument posts to
 * goodCategory/listAllGoodCategory. Both return ListAllGoodCategoryResult, and the compiler picks
 * the overload from the argument's static type. Three methods hit upload/uploadApp. upload sends
 * an UploadParams body, and upload2 sends a Map body that the converter serializes key by key.
 * uploadImg3 sends a multipart request: the filePath string goes in a part named state, and each
 * map entry becomes a part named by its key. lookUser reads from the cusUser path even though it
 * lives here.
 */
public interface MeReposition {
    //查看帮助中心
    @POST("SysConfig/listHelpCenterApp")
    Call<HelpCenterResult> helpcenter(@Body HelpCenterParams params);

    //账户明细
    @POST("agentUser/viewIncomeDetail")
    Call<ViewIncomeDetailResult> viewIncomeDetail(@Body ViewIncomeDetailParams params);

    //查看收益
    @POST("agentUser/viewIncome")
    Call<ViewIncomeResult> viewIncome(@Body ViewIncomeParams params);

    //查看用户资料
    @POST("agentUser/viewAgentUser")
    Call<UserinfoResult> userinfo(@Body UserinfoParams params);

    //编辑用户基本信息
    @POST("agentUser/editAgentUserApp")
    Call<EditAgentUserResult> editAgentUser(@Body EditAgentUserParams params);

    //关于我们
    @POST("SysConfig/viewAboutUs")
    Call<AboutsUsResult> aboutsUs(@Body AboutsUsParams params);

    //编辑密码
    @POST("agentUser/editPWAgent")
    Call<EditPWCusResult> editPWCus(@Body EditPWCusParams params);

    //买手提现
    @POST("agentUser/AgentWithDraw")
    Call<AgentWithDrawResult> AgentWithDraw(@Body AgentWithDrawParams params);

    //微信绑定
    @POST("agentUser/AgentBindWx")
    Call<BindWChatResult> bindWChat(@Body BindWChatParams params);

    //提意见
    @POST("SysConfig/addOpinionInfo")
    Call<AddOpinionInfoResult> addOpinionInfo(@Body AddOpinionInfoParams params);

    //系统消息
    @POST("sysMessageController/listSysMessageApp")
    Call<SysChatResult> listSysMessageApp(@Body SysChatParams params);

    //提现记录
    @POST("agentUser/listWithDrawByAgent")
    Call<ListWithDrawByAgentResult> listWithDrawByAgent(@Body ListWithDrawByAgentParams params);

    //查询买手信息
    @POST("cusUser/viewCusUser")
    Call<LookUserResult> lookUser(@Body LookUserParams params);

    //编辑手机号
    @POST("agentUser/editTelphone")
    Call<EditTelphoneResult> editTelphone(@Body EditTelphoneParams params);

    //根据分类id查询商品信息
    @POST("goodCategory/agentGoodInfoByCategory")
    Call<ListGoodInfoBySiteAppResult> listGoodInfoBySiteApp(@Body ListGoodInfoBySiteAppParams params);

    //查看商品信息
    @POST("goodCategory/viewGoodInfoApp")
    Call<ViewGoodInfoAppResult> viewGoodInfoApp(@Body ViewGoodInfoAppParams params);

    //忘记密码
    @POST("agentUser/forgetPwdAgentUser")
    Call<ForgetPwdAgentUserResult> forgetPwdAgentUser(@Body ForgetPwdAgentUserParams params);

    //查询商品类别
    @POST("goodCategory/agentGoodCategory")
    Call<ListAllGoodCategoryResult> listAllGoodCategory(@Body agentGoodCategory params);

    //查询商品类别
    @POST("goodCategory/listAllGoodCategory")
    Call<ListAllGoodCategoryResult> listAllGoodCategory(@Body ListAllGoodCategoryParams params);

    //查询账户余额
    @POST("agentUser/agentAccBalance")
    Call<AgentAccBalanceResult> agentAccBalance(@Body AgentAccBalanceParams params);

    //上传图片
    @POST("upload/uploadApp")
    Call<UploadResult> upload(@Body UploadParams params);

    //上传图片
    @POST("upload/uploadApp")
    Call<UploadResult> upload2(@Body Map<String,Object> params);



    /**
     * 原生上传 图片 方法1
     */
    @Multipart
    @POST("upload/uploadApp")
    Call<UploadResult> uploadImg3(@Part("state") String filePath, @PartMap Map<String, RequestBody> requestBodyMap);


}
