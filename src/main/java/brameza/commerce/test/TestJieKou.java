/*
 * Android instrumentation tests that get an IAccountEngine from a BeanFactory built on the test
 * context and fire two account requests at it, each with an anonymous BasicHttpRequestResult
 * callback. test1 asks for the sign types without request parameters. test2 signs in with a fixed
 * account, password and sign type packed into HttpRequestParams. The callbacks report which
 * outcome was reached by printing a label to standard output.
 */
package brameza.commerce.test;

import android.test.AndroidTestCase;

import java.util.HashMap;
import java.util.List;

import brameza.common.net.BasicHttpRequestResult;
import brameza.common.net.HttpRequestParams;
import brameza.common.utils.BeanFactory;
import brameza.core.domain.newtrunk.SignTypeSub;
import brameza.core.engine.IAccountEngine;

public class TestJieKou extends AndroidTestCase
{

    public void test1()
    {
        // Each test creates its own BeanFactory from the test context before asking it for the
        // engine implementation.
        BeanFactory beanfactory = new BeanFactory(getContext());
        IAccountEngine accountEngine = beanfactory
                .getImpl(IAccountEngine.class);
        // No request parameters are given here, and the callback's type argument sets the expected
        // success payload to a list of SignTypeSub.
        accountEngine.getSignType(null, new BasicHttpRequestResult<List<SignTypeSub>>()
        {

            @Override
            public void onSuccess(List<SignTypeSub> data)
            {
                System.out.println("MainActivity  onSuccess");

                StringBuilder text = new StringBuilder();
                // The loop reads data without a null check, so onSuccess expects a non-null list,
                // and an empty list just leaves the text empty.
                for (int i = 0; i < data.size(); i++)
                {
                    SignTypeSub item = data.get(i);
                    // Each item becomes one tab-separated row of code, ID, name and value ended by
                    // a newline; code A, ID 1, name N and value V give the row A, tab, 1, tab, N,
                    // tab, V.
                    text.append(item.getCode() + "\t" + item.getID() + "\t" + item.getName()
                            + "\t" + item.getValue() + "\n");
                }
            }

            @Override
            public void onFinish()
            {
            }

            @Override
            public void noNetWork()
            {
                System.out.println("MainActivity  noNetWork");

            }

            @Override
            public void onFailure(Throwable error, String errMsg)
            {
                System.out.println("MainActivity  onFailure");

            }

            @Override
            public void timeOutException()
            {
                System.out.println("MainActivity  timeOutException");

            }

            @Override
            public void dataNull()
            {
                System.out.println("MainActivity  dataError");

            }
        });
    }

    
    public void test2()
    {
        BeanFactory beanfactory = new BeanFactory(getContext());
        IAccountEngine accountEngine = beanfactory
                .getImpl(IAccountEngine.class);
        // These three entries are the whole sign-in parameter set, with account and password both
        // set to 1 and the sign type set to SynCard.
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("account", "1");
        map.put("password", "1");
        map.put("signType", "SynCard");

        HttpRequestParams params = new HttpRequestParams();
        params.setParamData(map);

        // signIn delivers a plain String on success, and this callback prints only the outcome
        // label, not the returned string.
        accountEngine.signIn(params, new BasicHttpRequestResult<String>()
                {


                    @Override
                    public void onFinish()
                    {
                    }

                    @Override
                    public void noNetWork()
                    {
                        System.out.println("MainActivity  noNetWork");

                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg)
                    {
                        System.out.println("MainActivity  onFailure");

                    }

                    @Override
                    public void timeOutException()
                    {
                        System.out.println("MainActivity  timeOutException");

                    }

                    @Override
                    public void dataNull()
                    {
                        System.out.println("MainActivity  dataError");

                    }

                    @Override
                    public void onSuccess(String data)
                    {
                        System.out.println("MainActivity  onSuccess");
                    }
                });
    }
}
