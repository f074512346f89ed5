/*
 * Contact list screen. It fetches contacts for TempInfo.userId, converts each name to pinyin,
 * sorts them with LettersSorting and groups them by first letter. A side letter bar jumps to a
 * group, a search box filters by pinyin, and tapping a row opens the dialer. mList holds the full
 * sorted list and resultList holds the rows shown. Row clicks and letter jumps index resultList,
 * so resultList has to match what the adapter was last given. Every text change rebuilds
 * resultList from mList.
 */
package com.cynelia.gsp.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.cynelia.gsp.R
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.ContactData
import com.cynelia.gsp.lettersearch.CarListAdapter
import com.cynelia.gsp.lettersearch.LetterView
import com.cynelia.gsp.lettersearch.LetterView.Companion.setOnLettersListViewListener
import com.cynelia.gsp.lettersearch.LettersModel
import com.cynelia.gsp.lettersearch.LettersSorting
import com.cynelia.gsp.lettersearch.convert
import com.cynelia.gsp.lettersearch.convertAll
import com.cynelia.gsp.lettersearch.getFirstPosition
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.ResponseTransformer
import com.cynelia.gsp.network.api.ContactAPI
import com.cynelia.gsp.network.scheduler.SchedulerProvider

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.activity_contact.*

class ContactActivity : BaseActivity(), LetterView.OnLettersListViewListener {

    private lateinit var adapter: CarListAdapter
    // Rows currently shown; list positions from mListView map into this list.
    private var resultList = ArrayList<LettersModel>()
    // Full sorted list from the server; every search filters this list.
    private var mList = ArrayList<LettersModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)

        letters.setmTextView(toast_text)
        letters.setOnLettersListViewListener(this)
        adapter = CarListAdapter(this, ArrayList<LettersModel>())
        mListView.adapter = adapter
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Both branches end by sending resultList to the adapter, so click positions keep
                // matching the visible rows. An empty box restores the full list.
                if (p0!!.length>0) {
                    searchResult(p0)
                } else {
                    resultList.clear()
                    resultList.addAll(mList)
                }
                adapter.updateData(resultList)
            }

        })

        mListView.setOnItemClickListener { _, _, position, _ ->
            val phone = resultList[position].phone
            // Rows with no phone number ignore the tap. ACTION_DIAL only opens the dialer with the
            // number filled in; it does not place the call.
            if (phone.isNullOrEmpty())
                return@setOnItemClickListener
            val intent = Intent(Intent.ACTION_DIAL);
            intent.data = Uri.parse("tel:" + resultList[position].phone)
            startActivity(intent)
        }

        tv_title.setClickListener {
            finish()
        }

        requestData()
    }

    private fun requestData(){
        // loading.close runs on both success and error, and errors show no message.
        NetworkManager.retrofit!!
        .create(ContactAPI::class.java)
        .getContactList(TempInfo.userId.toString())
        .compose(ResponseTransformer.handleResult())
        .compose(SchedulerProvider.getInstance().applySchedulers<List<ContactData>>())
        .subscribe (object: Observer<List<ContactData>> {
            override fun onNext(t: List<ContactData>) {
                // The result replaces mList, is sorted, and is appended to resultList so both
                // lists start from the same sorted rows.
                mList = parsingData(t)
                Collections.sort(mList, LettersSorting())
                resultList.addAll(mList)
                adapter.updateData(mList)
                loading.close()
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onError(e: Throwable) {
                loading.close()
            }

            override fun onComplete() {
            }

        })
    }

    private fun searchResult(c: CharSequence) {
        resultList.clear()
            // The query goes through the same convertAll as the stored names, so a match is a
            // substring test between converted forms. With no data loaded yet, every search gives
            // an empty list.
            val s = (convertAll(c.toString()))
            for (i in mList.indices) {
                if (mList[i].pinyin.contains(s)) {
                    resultList.add(mList[i])
                }
            }
    }

    private fun parsingData(t: List<ContactData>) : ArrayList<LettersModel> {
        val list = ArrayList<LettersModel>()
        for (data in t) {
            val model = LettersModel()
            // letter is the first character of the converted first character of the name, in upper
            // case. A null operatorName or a null conversion throws and stops the whole list from
            // being built.
            val head = convert(data.operatorName!!.substring(0, 1))
            val pinyin = convertAll(data.operatorName)
            model.letter = head!!.substring(0, 1).toUpperCase()
            model.pinyin = pinyin
            model.name = data.operatorName
            model.phone = data.phone
            list.add(model)
        }
        return list
    }

    override fun onLettersListener(s: String) {
        // The position is looked up in resultList, the list the adapter shows, so after a search
        // it points at a filtered row.
        val index = getFirstPosition(resultList, s[0])
        mListView.setSelection(index.toInt())
    }
}
