/*
 * Converts a network article detail into the recite model. Title, title spelling, author and
 * dynasty are copied directly, then each paragraph and sentence is rebuilt. Every sentence adds
 * its Chinese characters to the article's charCount and gets displayPinyin by splitting its spell
 * string on spaces.
 */
package com.beltetix.math.activity.recite.model

import com.github.promeg.pinyinhelper.Pinyin
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail

//
//  带背 -> 原语 数据结构转换
//
class ArticleMapper {

    companion object {

        fun convert(netEntity: ReciteArticleDetail.Article): ReciteArticle {
            val entity = ReciteArticle()
            entity.title = netEntity.aTitle.name
            entity.titleSpell = netEntity.aTitle.spell
            entity.author = netEntity.author.name
            entity.dynasty = netEntity.author.dynasty

            netEntity.paragraphs.forEach { netParagraph ->
                val paragraph = Paragraph()

                netParagraph.sentences.forEach { netSentence ->
                    val sentence = Sentence(netSentence.origin)

                    // count
                    netSentence.origin.forEach { ch ->
                        if (Pinyin.isChinese(ch)) {
                            // charCount accumulates over the whole article and counts only
                            // characters Pinyin.isChinese accepts, so punctuation and Latin
                            // letters are excluded.
                            entity.charCount++
                        }
                    }

                    // pinyin
                    sentence.displayPinyin = netSentence.spell.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    // The same Sentence instance goes into the flat list and into its paragraph,
                    // so marks made through either are visible through the other.
                    entity.sentences.add(sentence)
                    paragraph.addSentence(sentence)
                }

                entity.paragraphs.add(paragraph)
            }

            return entity
        }
    }
}
